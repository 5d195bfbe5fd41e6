/*
 * Converts a rectangle into integer percentages of a reference rectangle, and those percentages
 * back into a rectangle.
 */
package pribetra.nvms.livevideo;

import android.graphics.RectF;
import android.util.Log;

public class AreaPosRateCounter 
{
	/**
	 * Each value is truncated to an int and made non-negative; (20,30,70,80) inside (0,0,200,100)
	 * gives x 10, y 30, width 25, height 50.
	 */
	public static AreaParam getRectAreaPosRate(RectF p_rectF_1, RectF p_rectF_2)
	{
		AreaParam areaParam = new AreaParam();
		// A zero-size reference divides a float by zero; the int cast turns NaN into 0 and
		// positive infinity into Integer.MAX_VALUE.
		int nTopX = ((int)((p_rectF_1.left - p_rectF_2.left) * 100/ p_rectF_2.width()));
		int nTopY = ((int)((p_rectF_1.top - p_rectF_2.top) * 100/ p_rectF_2.height()));
		int nWidth  = ((int)(p_rectF_1.width() * 100/ p_rectF_2.width()));
		int nHeight  = ((int)(p_rectF_1.height() * 100/ p_rectF_2.height()));
		
		Log.i("getRectAreaPosRate 1", "nTopX=" + nTopX + " nTopY=" + nTopY + " nWidth=" + nWidth + " nHeight" + nHeight);
		
		areaParam.setTopX(Math.abs(nTopX));
		areaParam.setTopY(Math.abs(nTopY));
		areaParam.setWidth(Math.abs(nWidth));
		areaParam.setHeight(Math.abs(nHeight));
		
		return areaParam;
	}
	
	/**
	 * Percentages scale only the reference size, so the result is placed from the origin; the
	 * values above with a 400 by 200 reference give (40,60,140,160).
	 */
	public static RectF getRectByAreaParam(RectF p_rectF, AreaParam p_areaParam)
	{
		RectF rectF = new RectF();
		
		rectF.left = p_rectF.width() * p_areaParam.getTopX() / 100;
		rectF.top = p_rectF.height() * p_areaParam.getTopY() / 100;
		
		rectF.right = rectF.left + p_rectF.width() * p_areaParam.getWidth() / 100;
		rectF.bottom = rectF.top + p_rectF.height() * p_areaParam.getHeight() / 100;
		
		return rectF;
	}
}
