/*
 * Unit test of Check.checkTagName. Text containing '<', '>' or a backslash, alone or combined,
 * must be rejected, while plain letters, letters with an underscore and letters mixed with digits
 * must be accepted.
 */
package pribetra.nvms.mpldcp;

import junit.framework.TestCase;

public class CheckTest extends TestCase {
    public void testCheckTagName(){
        
        assertFalse(Check.checkTagName("afas<asfdas>afaf"));
        assertFalse(Check.checkTagName("afas<asfda"));
        assertFalse(Check.checkTagName("afas>asfda"));
        assertFalse(Check.checkTagName("<"));
        assertFalse(Check.checkTagName("><"));
        assertFalse(Check.checkTagName("sa\\af"));
        assertTrue(Check.checkTagName("saaf"));
        assertTrue(Check.checkTagName("s_aaf"));
        assertTrue(Check.checkTagName("sa213af"));
    }

}
