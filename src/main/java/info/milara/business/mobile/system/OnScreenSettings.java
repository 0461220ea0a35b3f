/*
 * Shows a list of blocks (name and description) in a panel window added over the owner view's
 * window through WindowManager. setVisible adds or removes that window and tells the visibility
 * listener about real changes. While the owner has no window token yet, setVisible keeps
 * re-posting itself through a handler until it does. updateLayout pins the panel to the top-left,
 * two-thirds of the display wide and full height. An ACTION_UP on the gripper, a down touch on the
 * container that no child consumes, and the release of the back, camera, focus or menu key all
 * hide the panel. setBlocks installs the adapter, whose item clicks go to the onItemClickLisener.
 */
package info.milara.business.mobile.system;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import info.milara.business.mobile.bean.BlockInfo;
import info.milara.business.mobile.ltxf.R;

import java.util.List;

public class OnScreenSettings {
	

	private static final String TAG = "OnScreenSettings";

	private static final int MSG_POST_SET_VISIBLE = 1;

	private final Context mContext;
	private final LayoutInflater mInflater;
	private final WindowManager mWindowManager;
	private final View mOwnerView;
	private final Container mContainer;
	/**
	 * Created once in createContainer. setVisible later fills in the window token and updateLayout
	 * the position and size, so a single params object serves every add and update.
	 */
	private WindowManager.LayoutParams mContainerLayoutParams;

	private MainMenuAdapter mMainAdapter;

	private ListView mMainMenu;

	private boolean mIsVisible = false;
	private OnVisibilityChangedListener mVisibilityListener;

	/**
	 * Constructs the on-screen menu attached to the owner view's window.
	 */
	public OnScreenSettings(View ownerView) {
		// The container and its views are built here, but no window exists until setVisible(true)
		// adds it.
		mContext = ownerView.getContext();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		mOwnerView = ownerView;
		mContainer = createContainer();

	}

	/**
	 * Return the current visibility state of the shortcut ListView.
	 *
	 * @return True if the shortcut ListView is showing, false otherwise.
	 */
	public boolean isVisible() {
		return mIsVisible;
	}

	public void setOnVisibilityChangedListener(OnVisibilityChangedListener l) {
		mVisibilityListener = l;
	}
	private onItemClickLisener mOnItemClickLisener;
	public void setOnItemClickListener(onItemClickLisener l) {
		mOnItemClickLisener = l;
	}

	public void setVisible(boolean visible) {
		// Clears any pending retry first, so at most one is queued and a later hide cancels a
		// pending show.
		mHandler.removeMessages(MSG_POST_SET_VISIBLE);
		if (visible && mOwnerView.getWindowToken() == null) {
			// The owner is not attached to window. It won't be able to create
			// the shortcut
			// view.
			mHandler.sendEmptyMessage(MSG_POST_SET_VISIBLE);
		} else if (mIsVisible != visible) {
			mIsVisible = visible;
			if (mIsVisible) {
				// mMainAdapter is null until setBlocks runs. Otherwise the list is refreshed so
				// changes to the shared block list show.
				if (mMainAdapter != null)
					mMainAdapter.notifyDataSetChanged();
				// A panel window needs the token of the window it attaches to. It is taken from
				// the owner once and reused on later shows.
				if (mContainerLayoutParams.token == null) {
					mContainerLayoutParams.token = mOwnerView.getWindowToken();
				}
				mMainMenu.setVisibility(View.VISIBLE);
				mWindowManager.addView(mContainer, mContainerLayoutParams);
				// Applied after addView because updateViewLayout only works on a window that is
				// already added.
				updateLayout();
			} else {
				mWindowManager.removeView(mContainer);
			}

			// Notify the listener of the new visibility.
			if (mVisibilityListener != null) {
				mVisibilityListener.onVisibilityChanged(mIsVisible);
			}
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object. That
	 * thread must therefore have a looper, normally the UI thread.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_POST_SET_VISIBLE: {
				setVisible(true);
				break;
			}
			}
		}
	};

	/**
	 * Updates the layout params of the container and contents so that they
	 * don't extend off the side of the screen.
	 */
	public void updateLayout() {
		// Skipped while detached. The params are then sized on the next call after setVisible adds
		// the window.
		if (mOwnerView.getWindowToken() == null)
			return;

		final WindowManager wm = mWindowManager;
		final Display display = wm.getDefaultDisplay();

		mContainerLayoutParams.x = 0;
		mContainerLayoutParams.y = 0;
		// Integer math multiplies before dividing: a 720x1280 display gives a width of 480 and a
		// height of 1280, and a width of 1000 gives 666.
		mContainerLayoutParams.width = display.getWidth() * 2 / 3;
		mContainerLayoutParams.height = display.getHeight();
		if (mIsVisible) {
			// Only an added window can be updated. When hidden, the new params take effect at the
			// next addView.
			wm.updateViewLayout(mContainer, mContainerLayoutParams);
		}
		mMainMenu.invalidate();

	}

	private Container createContainer() {
		// Create the view that will be the root of the hierarchy and
		// the argument to addView().
		final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		lp.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		// Overwritten by updateLayout once the window is shown.
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		lp.format = PixelFormat.OPAQUE;
		lp.windowAnimations = R.style.Animation_OnScreenMenu;
		mContainerLayoutParams = lp;

		final Container container = new Container(mContext);

		// Finished initializing the container.
		container.setLayoutParams(lp);

		// The container is used as the root, so the inflated menu views become its children.
		mInflater.inflate(R.layout.on_screen_menu, container);
		mMainMenu = (ListView) container.findViewById(R.id.menu_view);
		container.findViewById(R.id.btn_gripper).setOnTouchListener(
				new GripperTouchListener());
		return container;
	}

	private class GripperTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			boolean handled = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning true for DOWN is what makes the gripper receive the matching UP.
				handled = true;
				break;
			case MotionEvent.ACTION_UP: {
				setVisible(false);
				handled = true;
				break;
			}
			}
			return handled;
		}
	}

	private class Container extends FrameLayout {
		public Container(Context context) {
			super(context);
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// Keys handled by onContainerKey are consumed. All others go through normal dispatch
			// to the children.
			if (onContainerKey(event)) {
				return true;
			} else {
				return super.dispatchKeyEvent(event);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Children get the touch first. A DOWN that none of them consumes hides the panel.
			if (super.onTouchEvent(event)) {
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setVisible(false);
				return true;
			} else {
				return false;
			}
		}
	}

	private boolean onContainerKey(KeyEvent event) {
		boolean handled = false;
		switch (event.getKeyCode()) {

		// Arrow keys return false, so they pass on to the normal dispatch for list navigation.
		case KeyEvent.KEYCODE_DPAD_UP:
			break;

		case KeyEvent.KEYCODE_DPAD_DOWN:
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:
			break;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			break;
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_FOCUS:
		case KeyEvent.KEYCODE_MENU:
			// Acting only on ACTION_UP lets the DOWN of the same press fall through unhandled and
			// hides the panel once per press.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				setVisible(false);
				handled = true;
			}
			break;
		default:
			break;
		}
		return handled;
	}

	public interface OnVisibilityChangedListener {
		/**
		 * Indicates that the shortcut ListView has just been shown or hidden.
		 *
		 * @param visibility
		 *            True if the shortcut ListView was just shown, false if
		 *            just hidden.
		 */
		void onVisibilityChanged(boolean visibility);
	}
	
	public interface onItemClickLisener{
		void onItemClick(int pos);
	}
		
	
	/**
	 * Serves as both the list adapter and its click handler, forwarding the clicked position.
	 */
	private class MainMenuAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		
		private final List<BlockInfo> mBlocksList;
		
		
		public MainMenuAdapter(Context context,List<BlockInfo> blocks){
			// Keeps the caller's list, so later edits to it appear after notifyDataSetChanged, for
			// example on the next show.
			this.mBlocksList = blocks;
		}
		
		
		@Override
		public int getCount() {
			return mBlocksList.size();
		}

		@Override
		public Object getItem(int position) {
			return mBlocksList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id.
			return position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// setOnItemClickListener must have been called before any click, or this throws
			// NullPointerException.
			mOnItemClickLisener.onItemClick(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BlockInfo blockInfo = mBlocksList.get(position);
			View menuItemView;
			ViewHolder holder;
			if (convertView == null) {
				menuItemView = mInflater.inflate(R.layout.on_screen_menu_list_item, null);
			}else {
				menuItemView = convertView;
			}
			// Fields are looked up on every call, because the holder is not stored on the view.
			holder = new ViewHolder();
			holder.Name = (TextView) menuItemView.findViewById(R.id.title);
			holder.Description = (TextView) menuItemView.findViewById(R.id.summary);
			// A null name or description shows as empty text instead of text left over from a
			// reused row.
			if (blockInfo.getName()!=null) {
				holder.Name.setText(blockInfo.getName());
			} else {
				holder.Name.setText("");
			}
			if(blockInfo.getDescription()!=null){
				holder.Description.setText(blockInfo.getDescription());
			} else {
				holder.Description.setText("");
			}
			return menuItemView;
			
			
		}

		private class ViewHolder{
			TextView Name;
			TextView Description;
		}
		
	}
	
	
	/**
	 * A new adapter replaces the previous one each call. Until the first call the list has no
	 * adapter and shows nothing.
	 */
	public void setBlocks(List<BlockInfo> blocks){
		mMainAdapter = new MainMenuAdapter(mContext,blocks);
		mMainMenu.setAdapter(mMainAdapter);
		mMainMenu.setOnItemClickListener(mMainAdapter);
		mMainMenu.refreshDrawableState();
		
	}

}
