/*
 * Lets the user drag out a rectangle with one finger over a drawing overlay and then crops the
 * live video view to that rectangle. The gesture object reports progress to an internal Handler.
 * While the finger moves, the current rectangle is redrawn in blue on the overlay. When the
 * gesture ends, the overlay is cleared and, if zoom is enabled, the rectangle is passed to the
 * video view's setZoomRect. Both views must be registered before setZoomEnable(true), because
 * enabling attaches the gesture to the overlay view at that moment.
 */
package pribetra.nvms.livevideo;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import pribetra.nvms.gesture.OneFingerRectGesture;
import pribetra.nvms.gesture.UserGestureMaker;

public class ImageZoomControler
{
    // 用于画区域框的视频控件
    private LiveVideoImageView m_drawRectImageView;
    // 用于显示视频的视频控件
    private LiveVideoImageView m_videoImageView;
    // 用于在视频控件上选取区域的手势类
    private OneFingerRectGesture m_fingerRectGesture;
    // 画图类
    private ImageViewDrawer m_imageViewDrawer;

    // 是否可使用变焦功能
    private boolean m_enableFlag;

    // 处理内部消息的Handler
    private Handler m_zoomHandler;

    public ImageZoomControler()
    {
        m_drawRectImageView = null;
        m_videoImageView = null;
        m_fingerRectGesture = new OneFingerRectGesture();
        m_imageViewDrawer = null;
        m_enableFlag = false;

        // The Handler must exist before the gesture is given it below, or the gesture would
        // receive null.
        initHandler();

        // 注册手势类的消息Handler
        m_fingerRectGesture.registerHandler(m_zoomHandler);
    }

    private void initImageViewDrawer()
    {
        m_imageViewDrawer = new ImageViewDrawer();
        // The overlay view is the drawer's target, so the drawer sizes its bitmap from the overlay
        // rather than from the video view.
        m_imageViewDrawer.registerImageView(m_drawRectImageView);
        // 设置画笔颜色
        m_imageViewDrawer.setPaintColor(Color.BLUE);
    }

    private void initHandler()
    {
        m_zoomHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    // 绘制选取区域框
                    case UserGestureMaker.MSG_GESTURE_ACTION_WORKING:
                        drawRectForZoom();
                        break;

                    // 清除标记并按选取区域变焦
                    case UserGestureMaker.MSG_GESTURE_ACTION_END:

                        // 清除图片上的标记
                        if (null != m_imageViewDrawer)
                        {
                            m_imageViewDrawer.clean();
                        }
                        // The rectangle is read even when zoom is disabled, but it is applied only
                        // when enabled; the overlay is cleared in either case.
                        RectF rectF = m_fingerRectGesture.getCurRect();
                        if (m_enableFlag)
                        {
                            doZoom(rectF);
                        }
                        break;

                    default:
                        break;
                }

                super.handleMessage(msg);
            }
        };
    }

    private void zoomUseable()
    {
        // 给m_drawRectImageView设置手势类监听
        m_fingerRectGesture.registerImageView(m_drawRectImageView);
    }

    private void zoomCancel()
    {
        if (null != m_videoImageView)
        {
            // A null rectangle makes the video view drop its crop and show the whole picture
            // again.
            m_videoImageView.setZoomRect(null);
        }
    }

    public void registerImageView(LiveVideoImageView p_videoImageView,
            LiveVideoImageView p_drawRectImageView)
    {
        m_videoImageView = p_videoImageView;
        m_drawRectImageView = p_drawRectImageView;
    }

    public void setZoomEnable(boolean p_flag)
    {
        // Disabling leaves the gesture attached, so drawRectForZoom still draws rectangles; only
        // the zoom at gesture end is skipped because of this flag.
        m_enableFlag = p_flag;

        if (m_enableFlag)
        {
            zoomUseable();
        }
        else
        {
            zoomCancel();
        }
    }

    public boolean isZoomEnable()
    {
        return m_enableFlag;
    }

    private void drawRectForZoom()
    {
        RectF rectF = m_fingerRectGesture.getCurRect();

        if (null == m_imageViewDrawer)
        {
            // The drawer is created on the first drawing message, which relies on
            // registerImageView having supplied the overlay view by then.
            initImageViewDrawer();
        }

        // Clearing before each draw leaves only the latest rectangle visible instead of a trail of
        // every intermediate one.
        m_imageViewDrawer.clean();
        m_imageViewDrawer.drawRect(rectF);
    }

    private void doZoom(RectF p_rectF)
    {
        if (null != m_videoImageView)
        {
            Log.i("ImageZoomControler", "doZoom rectF.top=" + p_rectF.top
                    + " rectF.left=" + p_rectF.left + " rectF.bottom="
                    + p_rectF.bottom + " rectF.right=" + p_rectF.right);

            // The rectangle is passed unchanged; LiveVideoImageView converts it into source-bitmap
            // pixels.
            m_videoImageView.setZoomRect(p_rectF);
        }
    }
}
