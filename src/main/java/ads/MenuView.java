/*
 * Popup-style menu view that inflates three rows into menu_area, each tagged with an int id. A
 * click forwards that id to the listener and hides the view, and a touch anywhere else also hides
 * it.
 */
package ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junk.clean.booster.qlb.R;

/**
 * 通用菜单组件
 */
public class MenuView extends FrameLayout implements View.OnClickListener {

	private LinearLayout menuArea;
	/**
	 * The id and title arrays are read by index in init's loop and must each hold at least three
	 * entries.
	 */
	private int[] itemIds = new int[] { 1, 2, 3 };
	private int[] itemTitles = new int[] { R.string.settings_page_title, R.string.smart_locker_title, R.string.about_page_title};
	private Context context;
	private OnMenuItemClickListener listener;

	public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MenuView(Context context) {
		super(context);
		init(context);
	}

	void init(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		inflater.inflate(R.layout.setting_menu_view, this);
		menuArea = (LinearLayout) findViewById(R.id.menu_area);
		for (int i = 0; i < 3; i++) {
			inflater.inflate(R.layout.setting_menu_item_view, menuArea);
			// 获得子view
			View subArea = menuArea.getChildAt(menuArea
					.getChildCount() - 1);
			TextView item = (TextView) subArea
					.findViewById(R.id.setting_item_tv);
			// The tag is an int, which onClick casts back to Integer to recover the item id.
			item.setTag(itemIds[i]);
			item.setOnClickListener(this);
			item.setText(itemTitles[i]);
		}

	}

	@Override
	public void onClick(View v) {
		// 根据tag来区别点击事件
		int event = (Integer) v.getTag();

		// Every id takes the default branch: the listener, if one is set, receives the id and the
		// menu then hides.
		switch (event) {
		default:
			if (listener != null)
				listener.onItemClick(event);
			this.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Consumes every touch that reaches this view and hides the menu, so touches never pass
	 * through to views underneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 屏蔽事件
		this.setVisibility(View.GONE);
		return true;
	}

	/**
	 * 对外的菜单回调事件
	 */
	public interface OnMenuItemClickListener {
		public void onItemClick(int event);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

}
