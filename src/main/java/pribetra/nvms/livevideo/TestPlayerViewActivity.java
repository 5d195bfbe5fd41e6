/*
 * Shows a 3x3 grid of player views inside a RelativeLayout and lets the user drag any view onto
 * another cell to swap the two. Cell size is only known once the layout has been measured, so grid
 * construction waits for the first global layout. Each fixed grid position is a Cell object kept
 * in m_listCell, and m_mapPlayerView records which view currently sits at each position; swaps
 * update that map and move views by setting their left and top margins. One shared border view is
 * moved under the touched player view to mark the selection.
 */
package pribetra.nvms.livevideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pribetra.nvms.system.R;
import pribetra.nvms.viewkit.PlayerView;

public class TestPlayerViewActivity extends Activity
{
	/**
	 * Grid size; ROW * COLUMN player views are created, numbered 1 to 9.
	 */
	private static final int ROW = 3;
	private static final int COLUMN = 3;

	private RelativeLayout m_rlPlayerViewLayout;
	private int m_nPlayerViewLayoutWidth;
	private int m_nPlayerViewLayoutHeight;
	private int m_nPlayerViewWidth;
	private int m_nPlayerViewHeight;
	/**
	 * Built once in initPlayerView and never reordered; these Cell instances are the only keys
	 * used in m_mapPlayerView, so lookups must pass one of them.
	 */
	private List<Cell> m_listCell;
	private Map<Cell, View> m_mapPlayerView;
	private LinearLayout m_laPlayerViewBorder;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testplayerview);
		findViewsByID();
	}

	//查找控件
	private void findViewsByID()
	{
		m_rlPlayerViewLayout = (RelativeLayout) findViewById(R.id.testplayerview_rl_PlayerViewLayout);
		ViewTreeObserver vto = m_rlPlayerViewLayout.getViewTreeObserver();
		// Widths read before layout would be 0, so sizes are taken in the first layout pass and
		// the listener removes itself so the grid is built only once; e.g. a 1080x1200 layout
		// gives cells of 360x400, with integer division dropping any remainder.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			public void onGlobalLayout()
			{
				m_rlPlayerViewLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				m_nPlayerViewLayoutWidth = m_rlPlayerViewLayout.getWidth();
				m_nPlayerViewLayoutHeight = m_rlPlayerViewLayout.getHeight();
				m_nPlayerViewWidth = m_nPlayerViewLayoutWidth / COLUMN;
				m_nPlayerViewHeight = m_nPlayerViewLayoutHeight / ROW;
				// The border is added first so that views added after it draw above it, and
				// initPlayerView must fill the map before addPlayerViews reads it.
				initAndAddPlayerViewBorder();
				initPlayerView();
				addPlayerViews();
			}
		});
	}

	//初始化和添加视频播放窗口边框
	private void initAndAddPlayerViewBorder()
	{		
		m_laPlayerViewBorder = new LinearLayout(this);
		m_laPlayerViewBorder.setBackgroundResource(R.drawable.playerviewsel_bg);
		
		// The border is one cell in size with a 1-pixel padding and starts at the top-left cell.
		m_laPlayerViewBorder.setPadding(1, 1, 1, 1);				
		RelativeLayout.LayoutParams lpPlayerViewBorder = new RelativeLayout.LayoutParams(m_nPlayerViewWidth, m_nPlayerViewHeight);
		lpPlayerViewBorder.setMargins(0, 0, 0, 0);
		m_laPlayerViewBorder.setLayoutParams(lpPlayerViewBorder);	
		m_rlPlayerViewLayout.addView(m_laPlayerViewBorder);
	}

	//初始化视频播放窗口
	private void initPlayerView()
	{
		m_listCell = new ArrayList<Cell>();
		m_mapPlayerView = new HashMap<Cell, View>();

        //循环创建和顺序添加视频播放窗口
        for(int i = 0; i < ROW * COLUMN; i++)
        {
            // Views are placed row by row: i = 5 gives row 1, column 2.
            int nRowIndex = i / COLUMN;
            int nColumnIndex = i % COLUMN;
            Cell objCell = new Cell(nRowIndex, nColumnIndex); //视频播放窗口对应的二维坐标
            PlayerView objPlayerView = new PlayerView(this, i + 1); //视频播放窗口
			// View ids 1 to 9 match the numbers given to the PlayerView constructor.
			objPlayerView.setId(i + 1);
			objPlayerView.setPadding(2, 2, 2, 2);

           //视频播放窗口的触摸事件
			objPlayerView.setOnTouchListener(new View.OnTouchListener()
			{
				// Each view gets its own listener, so this drag state belongs to one view and
				// lives across its down, move and up events.
				Cell objOriginCell = Cell.getEmptyCell();//原点击窗口对应的二维坐标
				int nOriginLeft;
				int nOriginTop;
				int nLastX;
				int nLastY;

				public boolean onTouch(View v, MotionEvent event)
				{
					int action = event.getAction();
					switch (action)
					{
						case MotionEvent.ACTION_DOWN:
							//刚触摸到时的处理
							//记录开始触摸的坐标和视频播放窗口位置和对应的二维坐标
							nOriginLeft = v.getLeft();
							nOriginTop = v.getTop();
							nLastX = (int) event.getRawX();
							nLastY = (int) event.getRawY();
							// The origin cell comes from the view's centre, and mappingCell swaps
							// the new Cell for the stored instance so it can be used as a map key
							// later.
							objOriginCell = mappingCell(getCell(nOriginLeft + m_nPlayerViewWidth / 2, nOriginTop + m_nPlayerViewHeight / 2));
							locatePlayerViewBorder(v);  //按下时绘制播放窗口边框
							break;
						case MotionEvent.ACTION_MOVE:
							//触摸拖动时的处理
							//根据新位置更新视频窗口位置
							v.bringToFront();
							// Deltas use raw screen coordinates, which do not shift while the view
							// itself moves.
							int dx = (int) event.getRawX() - nLastX;
                            int dy = (int) event.getRawY() - nLastY;
							// The new edges keep the view's size; when one edge crosses the layout
							// bound it is pinned there and the opposite edge is recomputed, e.g.
							// left -30 on a 360-wide view becomes left 0, right 360.
							int left = v.getLeft() + dx;
							int top = v.getTop() + dy;
							int right = v.getRight() + dx;
							int bottom = v.getBottom() + dy;
							// 设置不能出界
							if (left < 0)
							{
								left = 0;
								right = left + v.getWidth();
							}
							if (right > m_nPlayerViewLayoutWidth)
							{
								right = m_nPlayerViewLayoutWidth;
								left = right - v.getWidth();
							}
							if (top < 0)
							{
								top = 0;
								bottom = top + v.getHeight();
							}
							if (bottom > m_nPlayerViewLayoutHeight)
							{
								bottom = m_nPlayerViewLayoutHeight;
								top = bottom - v.getHeight();
							}
							// Views are positioned only by their left and top margins in the
							// RelativeLayout.
							RelativeLayout.LayoutParams lpPlayerView = (RelativeLayout.LayoutParams) v.getLayoutParams();
							lpPlayerView.setMargins(left, top, 0, 0);
							v. setLayoutParams(lpPlayerView);
							// Storing the current raw position makes each move event apply only
							// the distance since the previous one.
							nLastX = (int) event.getRawX();
							nLastY = (int) event.getRawY();
							break;
						case MotionEvent.ACTION_UP:
							//触摸抬起时的处理
							//根据滑动距离和滑动距离位置对应的二维坐标更新所有视频窗口位置
							int nNowLeft = v.getLeft();
							int nNowTop = v.getTop();
							int nTempX = Math.abs(nNowLeft - nOriginLeft);
							int nTempY = Math.abs(nNowTop - nOriginTop);
							// With 360x400 cells, a drop less than 180 pixels across and less than
							// 200 down from the start snaps back to the origin cell; otherwise the
							// view's centre picks the target cell.
							if (nTempX < m_nPlayerViewWidth / 2 && nTempY < m_nPlayerViewHeight / 2)
							{
								locatePlayerView(v, objOriginCell);  // 在原有位置不动
							}
							else
							{
								Cell objNowCell = getCell(m_nPlayerViewWidth / 2 + nNowLeft, m_nPlayerViewHeight / 2 + nNowTop);
								movePlayerViews(v,objOriginCell, objNowCell);
								locatePlayerViewBorder(v);  //抬起后绘制播放窗口边框
							}
							break;
						default:
							break;
					}
					// The event is not consumed here.
					return false;
				}
			});
			m_listCell.add(objCell);
			m_mapPlayerView.put(objCell, objPlayerView);
		}
	}

	//根据中心点坐标获得其对应的二维坐标
	private Cell getCell(int p_nX, int p_nY)
	{
		// Integer division maps a point to a cell, e.g. x = 900 with 360-wide cells gives column
		// 2; indexes are capped at the last row and column, so points on the far edge or beyond
		// stay in the grid.
		int nRowIndex = p_nY / m_nPlayerViewHeight;
		int nColumnIndex = p_nX / m_nPlayerViewWidth;
		if (nRowIndex >= ROW - 1)
		{
			nRowIndex = ROW - 1;
		}
		if (nColumnIndex >= COLUMN - 1)
		{
			nColumnIndex = COLUMN - 1;
		}
		return new Cell(nRowIndex, nColumnIndex);
	}

	//视频播放窗口边框绘制
	private void locatePlayerViewBorder(View p_objSelPlayerView)
	{
		RelativeLayout.LayoutParams lpPlayerView = (RelativeLayout.LayoutParams) p_objSelPlayerView.getLayoutParams();
		RelativeLayout.LayoutParams lpPlayerViewBorder = (RelativeLayout.LayoutParams) m_laPlayerViewBorder.getLayoutParams();
		lpPlayerViewBorder.setMargins(lpPlayerView.leftMargin, lpPlayerView.topMargin, lpPlayerView.rightMargin, lpPlayerView.bottomMargin);
		m_laPlayerViewBorder.setLayoutParams(lpPlayerViewBorder);
	}

	//交换视频播放窗口
	private void movePlayerViews(View view,Cell p_objOriginCell, Cell p_objNowCell)
	{
		int nOriginCellIndex = -1;
		int nNowCellIndex = -1;

		for(int i =0; i< m_listCell.size();i++)
		{
			Cell objCell = m_listCell.get(i);
			// Cells are matched by row and column, since p_objNowCell is a fresh object rather
			// than a stored instance.
			if (objCell.getRow() == p_objOriginCell.getRow() && objCell.getColumn() == p_objOriginCell.getColumn())
			{
				nOriginCellIndex = i;
			}
			if (objCell.getRow() == p_objNowCell.getRow() && objCell.getColumn() == p_objNowCell.getColumn())
			{
				nNowCellIndex = i;
			}
		}
		// The view sitting in the target cell before the swap; it moves to the dragged view's
		// origin cell.
		View objNowView = m_mapPlayerView.get(m_listCell.get(nNowCellIndex));
		//视频播放窗口位置更新
		locatePlayerView(view, p_objNowCell);
		locatePlayerView(objNowView, p_objOriginCell);		
		//视频播放窗口所对应的二维坐标更新
		m_mapPlayerView.put(m_listCell.get(nOriginCellIndex), objNowView);
		m_mapPlayerView.put(m_listCell.get(nNowCellIndex), view);
	}

	//返回视频播放窗口对应的二维坐标对象，没有返回空的二维坐标
	private Cell mappingCell(Cell p_objCell)
	{
		// Returns the stored instance with the same row and column, or the empty cell if none
		// matches.
		for(Cell objCell : m_listCell)
		{
			if(objCell.getRow() == p_objCell.getRow() && objCell.getColumn() == p_objCell.getColumn())
			{
				return objCell;
			}
		}
		return Cell.getEmptyCell();
	}

	//添加视频播放窗口到视频播放窗口布局中
	private void addPlayerViews()
	{
		for(Cell objCell : m_listCell)
		{
			locatePlayerView(null, objCell);
		}
	}
	//设置视频播放窗口位置，view为空时初始化并添加到布局中
	private void locatePlayerView(View view,Cell p_objCell)
	{
		boolean isInit = false;
		RelativeLayout.LayoutParams layout_params;
		if(view == null)
		{
			isInit = true;
			// With no view given, the view is looked up from the map, given fresh cell-sized
			// parameters and added to the layout; otherwise only its existing margins change.
			view = m_mapPlayerView.get(p_objCell);
			layout_params = new RelativeLayout.LayoutParams(m_nPlayerViewWidth, m_nPlayerViewHeight);
		}
		else
		{
			layout_params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		}
		// Cell (1, 2) with 360x400 cells gives margins left 720, top 400.
		int left_margin = p_objCell.getColumn() * m_nPlayerViewWidth;
		int top_margin = p_objCell.getRow() * m_nPlayerViewHeight;
		layout_params.setMargins(left_margin, top_margin, 0, 0);
		view.setLayoutParams(layout_params);
		if(isInit)
		{
			m_rlPlayerViewLayout.addView(view);
		}
	}
}
