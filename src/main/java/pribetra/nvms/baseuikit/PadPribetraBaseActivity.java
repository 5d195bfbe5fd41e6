/*
 * Base activity that keeps the application object and posts integer message codes to a handler.
 * Subclasses assign m_handler. Until they do, sendHandlerMessage(int) sends nothing, because a
 * null handler is skipped.
 */
package pribetra.nvms.baseuikit;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import pribetra.nvms.system.InViewApplication;

public class PadPribetraBaseActivity extends Activity
{
    protected InViewApplication m_objInViewApplication = null;

    protected Handler m_handler;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The cast requires the app's application class to be InViewApplication. Otherwise it
        // throws ClassCastException.
        m_objInViewApplication = (InViewApplication) getApplicationContext();
    }

    protected void sendHandlerMessage(int p_messageID)
    {
        sendHandlerMessage(m_handler, p_messageID);
    }

    protected void sendHandlerMessage(Handler p_handler, int p_messageID)
    {
        Message message = new Message();
        message.what = p_messageID;
        if (p_handler != null)
        {
            p_handler.sendMessage(message);
        }
    }
}
