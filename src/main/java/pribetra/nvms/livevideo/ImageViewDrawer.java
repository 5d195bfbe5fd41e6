/*
 * Draws stroked rectangles onto an off-screen ARGB bitmap and hands that bitmap to a bound
 * ImageView after each rectangle. The bitmap comes either from a mutable copy made by
 * registerBitmap or, on the first drawRect, from a new one sized to the view. Drawing accumulates
 * until clean erases it to transparent. registerImageView should be called, and the view laid out,
 * before the first drawRect, because a missing view or a zero width or height leaves no bitmap.
 */
package pribetra.nvms.livevideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;

public class ImageViewDrawer
{
    // 外部设置的ImageView对象，画布将在该视图上显示
    private ImageView m_imageView;

    // 画笔对象
    private Paint m_paint;

    // 画布对象
    private Canvas m_canvas;

    // 位图对象,是画布的底层
    private Bitmap m_bitmap;

    public ImageViewDrawer()
    {
        m_paint = new Paint();

        // 设置绘制出来的颜色和风格
        m_paint.setColor(Color.GREEN);
        // Stroke style draws only the outline of each rectangle; green stays the colour until
        // setPaintColor changes it.
        m_paint.setStyle(Paint.Style.STROKE);

        m_canvas = new Canvas();

        // 清空整块画布
        m_canvas.drawColor(Color.TRANSPARENT);
    }

    public void registerImageView(ImageView p_imageView)
    {
        m_imageView = p_imageView;
    }

    public void registerBitmap(Bitmap p_bitmap)
    {
        // 复制为可修改的ARGB位图作为画布底层
        m_bitmap = p_bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // The canvas now draws into the copy, so the caller's bitmap is not drawn on.
        m_canvas.setBitmap(m_bitmap);
    }

    public void setPaintColor(int p_color)
    {
        m_paint.setColor(p_color);
    }

    public void drawRect(RectF p_rectF)
    {
        // 初始化画布位图，第一次调用时会进行初始化
        if (null == m_bitmap)
        {
            // If the view is unbound or not yet measured, no bitmap is created, and the next
            // drawRect tries again.
            initBitmap();
        }

        m_canvas.drawRect(p_rectF, m_paint);

        // 存在绑定的ImageView，则刷新
        if (null != m_imageView)
        {
            // The view is given the bitmap after every rectangle so that it shows the result just
            // drawn.
            m_imageView.setImageBitmap(m_bitmap);
        }
    }

    // 清空之前画的内容
    public void clean()
    {
        // Before any bitmap exists there is nothing to erase, so the call does nothing.
        if (null != m_bitmap)
        {
            // 清空整块画布
            m_bitmap.eraseColor(Color.TRANSPARENT);
        }
    }

    // 使用外部设置的ImageView的宽高初始化建立位图
    private boolean initBitmap()
    {
        boolean bRet = false;

        if (null != m_imageView)
        {
            // 获取视图宽高
            int nWidth = m_imageView.getWidth();
            int nHeight = m_imageView.getHeight();

            if (nWidth > 0 && nHeight > 0)
            {
                m_bitmap = Bitmap.createBitmap(nWidth, nHeight,
                        Bitmap.Config.ARGB_8888);

                m_canvas.setBitmap(m_bitmap);

                bRet = true;
            }
            else
            {
                Log.e("ImageViewDrawer", "initBitmap error: getWidth="
                        + nWidth + " getHeight=" + nHeight);
            }
        }

        return bRet;
    }
}
