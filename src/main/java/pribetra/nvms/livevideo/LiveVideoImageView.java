/*
 * Displays a source bitmap centred and aspect-fitted in the view, and can instead show only a
 * cropped region of it, stretched to fill that fitted area. setZoomRect takes a rectangle in
 * fitted-area coordinates and maps it through the previously chosen region, so zooms can be
 * nested. It then converts the result into a pixel rectangle of the source bitmap, which onDraw
 * uses as the drawBitmap source. Setting a new bitmap or passing null resets to the full picture.
 * getCurShowingBitmapRect recomputes the fitted area from the current sizes and stores it in a
 * shared field that the mapping also reads.
 */
package pribetra.nvms.livevideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import pribetra.nvms.baseuikit.PribetraBaseImageView;

public class LiveVideoImageView extends PribetraBaseImageView
{
    // 将要显示的位图
    private Bitmap m_bitmap;
    // 记录当前图像填充该视图区域的矩形，左上角坐标是原点
    private RectF m_curShowingRect;
    
    // 变焦用矩形
    private RectF m_trueRectF;
    /**
     * m_trueRectF holds the region now shown, in fitted-area units, running from 0,0 to the fitted
     * width and height when unzoomed. This field keeps the region from before the latest
     * setZoomRect, so that a new selection is mapped relative to it.
     */
    private RectF m_lastTrueRectF;
    
    // Bitmap抽取矩形
    private Rect m_zoomRect;
    
    // 用于绘图的变量
    private Paint m_paint;

    public LiveVideoImageView(Context context)
    {
        super(context);
        
        m_bitmap = null;  
        m_curShowingRect = new RectF();
        
        m_trueRectF = new RectF();
        m_lastTrueRectF = new RectF();
        // Null means no crop, so onDraw falls back to the base class drawing.
        m_zoomRect = null;
        
        // Bitmap filtering smooths the image when a small cropped region is scaled up to the
        // fitted area.
        m_paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    public LiveVideoImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        m_bitmap = null;    
        m_curShowingRect = new RectF();
        
        m_trueRectF = new RectF();
        m_lastTrueRectF = new RectF();
        m_zoomRect = null;
        
        m_paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }
    
    public LiveVideoImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        m_bitmap = null;
        m_curShowingRect = new RectF();
        
        m_trueRectF = new RectF();
        m_lastTrueRectF = new RectF();
        m_zoomRect = null;
        
        m_paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }
    
    public void setSrcBitmap(Bitmap p_bitmap)
    {
        // Any earlier crop is in the old bitmap's pixels, so the zoom is reset right after.
        m_bitmap = p_bitmap;

        // 位图变化要恢复
        setZoomRect(null);
    }
    
    public Bitmap getSrcBitmap()
    {
        return m_bitmap;
    }
    
    // 设置用户在当前图像上的选取区域
    public void setZoomRect(RectF p_rectF)
    {
        if (null == p_rectF)
        {
            m_zoomRect = null;
            
            RectF rectF = getCurShowingBitmapRect();
            // Resetting to the full fitted area makes the next selection map relative to the whole
            // picture.
            m_trueRectF.set(0, 0, rectF.width(), rectF.height());
        }
        else
        {
            Log.i("LiveVideoImageView", "setZoomRect m_rectF.top=" + m_trueRectF.top + 
                    " m_rectF.left=" + m_trueRectF.left +
                    " m_rectF.bottom=" + m_trueRectF.bottom +
                    " m_rectF.right=" + m_trueRectF.right);

            // The current region becomes the base, so selecting inside an already zoomed picture
            // zooms further into that region.
            m_lastTrueRectF.set(m_trueRectF);
            
            m_zoomRect = countBitmapZoomRect(p_rectF, m_lastTrueRectF);
        }
    }

    // 由于图片是居中显示的，在拉伸过程中，需要根据图片在视图中的位置，计算出相应的坐标
    private Rect countBitmapZoomRect(RectF p_curRect, RectF p_lastRect)
    {
        // Each edge is the selection edge divided by the fitted width or height, scaled into the
        // base region and offset by its origin, then truncated. Example: with a fitted width of
        // 720 and a selection left of 360, a base region of 0..720 gives 360, and a base region of
        // 360..720 gives 540. m_curShowingRect holds whatever the last getCurShowingBitmapRect
        // call, such as in onDraw, computed.
        m_trueRectF.left = (int) (p_curRect.left / m_curShowingRect.width()
                * p_lastRect.width() + p_lastRect.left);
        m_trueRectF.top = (int) (p_curRect.top / m_curShowingRect.height()
                * p_lastRect.height() + p_lastRect.top);

        m_trueRectF.right = (int) (p_curRect.right / m_curShowingRect.width()
                * p_lastRect.width() + p_lastRect.left);
        m_trueRectF.bottom = (int) (p_curRect.bottom / m_curShowingRect.height()
                * p_lastRect.height() + p_lastRect.top);

        // 获得缩放比率
        RectF rectF = getCurShowingBitmapRect();
        // These rates convert fitted-area units into source pixels. Example: a 1280x720 bitmap
        // fitted to 720x405 gives about 1.78 in both directions.
        float fHeightRate = getSrcBitmapHeight() / rectF.height();    // 取图的竖直缩放率
        float fWidthRate = getSrcBitmapWidth() / rectF.width();       // 取图的水平缩放率
        
        // 根据缩放率计算对源位图裁切矩阵
        Rect rect =  new Rect();
        // Truncating to int can move each edge by up to one source pixel.
        rect.left = (int) (m_trueRectF.left * fWidthRate);
        rect.top = (int) (m_trueRectF.top * fHeightRate);
        rect.right = (int) (m_trueRectF.right * fWidthRate);
        rect.bottom = (int) (m_trueRectF.bottom * fHeightRate);
        
        return rect;
    }
    
    // 返回原始位图的宽度
    public int getSrcBitmapWidth()
    {
        if (m_bitmap != null)
        {
            return m_bitmap.getWidth();
        }
        
        return 0;
    }
    
    // 返回原始位图的高度
    public int getSrcBitmapHeight()
    {
        if (m_bitmap != null)
        {
            return m_bitmap.getHeight();
        }
        
        return 0;
    }
    
    // 获得当前图像填充该视图区域的矩形，左上角坐标是原点
    public RectF getCurShowingBitmapRect()
    {
        int nWidth;
        int nHeight;

        int nBitmapWidth = getSrcBitmapWidth();
        int nBitmapHeight = getSrcBitmapHeight();

        // Without a bitmap, the whole view counts as the fitted area.
        if (nBitmapWidth == 0 || nBitmapHeight == 0)
        {
            nWidth = getWidth();
            nHeight = getHeight();
        }
        else
        {
            // A view relatively taller than the bitmap fills its width, otherwise it fills its
            // height, keeping the bitmap's aspect ratio. Example: a 720x1280 view with a 1280x720
            // bitmap gives 720x405.
            if ((long) getHeight() * nBitmapWidth >= (long) getWidth() * nBitmapHeight)
            {
                nWidth = getWidth();
                nHeight = getWidth() * nBitmapHeight / nBitmapWidth;
            }
            else
            {
                nWidth = getHeight() * nBitmapWidth / nBitmapHeight;
                nHeight = getHeight();
            }
        }

        // The leftover space is split evenly using integer halves. Example: a view 1280 tall with
        // a fitted height of 405 gives top 437 and bottom 842. The same RectF is mutated and
        // returned on every call, so a caller holding it sees later changes.
        m_curShowingRect.top = (getHeight() - nHeight) / 2;
        m_curShowingRect.left = (getWidth() - nWidth) / 2;

        m_curShowingRect.bottom = (getHeight() + nHeight) / 2;
        m_curShowingRect.right = (getWidth() + nWidth) / 2;

        return m_curShowingRect;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        // A crop is drawn only when both a bitmap and a crop rectangle exist, scaled into the
        // fitted area; otherwise the base class draws whatever it shows.
        if (m_bitmap != null && m_zoomRect != null)
        {
            RectF showingRectF = getCurShowingBitmapRect();
            canvas.drawBitmap(m_bitmap, m_zoomRect, showingRectF, m_paint);
        }
        else
        {
            super.onDraw(canvas);
        }
    }
}
