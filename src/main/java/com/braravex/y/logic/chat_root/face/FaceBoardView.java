/*
 * A panel view that hosts the emoji page fragment and toggles it against the soft keyboard. When
 * inflated from XML it registers for keyboard events and adds an EmojiPageFragment into its face
 * container, and the panel hides whenever the keyboard opens. The listener returned by
 * getFunctionBtnListener switches between panel and keyboard, and OnToolBoxListener is told when
 * the face panel shows or hides. The context must be a FragmentActivity, and setInputEt and the
 * two listener setters need to be called after inflation, before the panel is toggled.
 */
package com.braravex.y.logic.chat_root.face;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.ToolKits;
import com.braravex.y.logic.chat_root.model.FaceEntity;
import com.braravex.y.utils.SoftKeyboardStateHelper;
import com.valvotra.htjxuser.R;

public class FaceBoardView extends LinearLayout implements SoftKeyboardStateHelper.SoftKeyboardStateListener {
	public static final int LAYOUT_TYPE_HIDE = 0;
	public static final int LAYOUT_TYPE_FACE = 1;
	private EditText inputET;
	/**
	 * Starts as LAYOUT_TYPE_HIDE and changes only through changeLayout.
	 */
	private int layoutType = 0;

	private LinearLayout mRlFace;// 面板层-表情布局
	private OnToolBoxListener mFaceListener;

	private EmojiPageFragment emojiPageFragment;

	private Context context;

	public void setInputEt(EditText inputET) {
		this.inputET = inputET;
	}

	public FaceBoardView(Context context) {
		this(context, null);
	}

	public FaceBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FaceBoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		View rootView = View.inflate(context,R.layout.chatting_face_mainboard_view, null);
		addView(rootView);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// onFinishInflate runs only when the view comes from XML, so a view built in code never
		// gets the fragment or the keyboard listener.
		addKeyboardStateListener();
		initWidget();
	}

	private void addKeyboardStateListener() {
		// This cast requires the view's context to be an Activity.
		Activity aty = (Activity) getContext();
		View baseView = aty.getWindow().getDecorView();
		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(baseView);
		softKeyboardStateHelper.addSoftKeyboardStateListener(this);
	}

	@Override
	public void onSoftKeyboardOpened(int keyboardHeightInPx) {
		hideLayout();
	}

	@Override
	public void onSoftKeyboardClosed() {

	}

	private void initWidget() {
		mRlFace = (LinearLayout) findViewById(R.id.toolbox_layout_face);
		FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
		FragmentTransaction transation = manager.beginTransaction();
		emojiPageFragment = new EmojiPageFragment();
		transation.add(R.id.toolbox_layout_face, emojiPageFragment);
		// commit is asynchronous, so the fragment's views appear later, but the fragment object
		// already exists for setOnOperationListener.
		transation.commit();
	}

	private void changeLayout(int type) {
		layoutType = type;
	}

	public OnClickListener getFunctionBtnListener(final int type) {
		return  v -> {
			// Tapping the same button while the panel is showing closes it and brings the keyboard
			// back. Otherwise the keyboard is hidden and the panel is shown for this type.
			if (isShow() && type == layoutType) {
				hideLayout();

				ToolKits.showInputMethod((Activity) context, inputET);
			} else {
				ToolKits.hideInputMethod((Activity) context, inputET);
				changeLayout(type);
				showLayout();
				inputET.requestFocus();
			}
		};
	}

	public void showLayout() {
		ToolKits.hideInputMethod((Activity) context, inputET);

		if (layoutType == LAYOUT_TYPE_FACE) {
			// mFaceListener must already be set when a face-type panel is shown.
			mFaceListener.onShowFace();
		}
		// Visibility changes 50 ms after the keyboard hide request, and until then isShow still
		// returns false.
		mRlFace.postDelayed(() -> {
			mRlFace.setVisibility(View.VISIBLE);
		}, 50);
	}

	public boolean isShow() {
		return mRlFace.getVisibility() == View.VISIBLE;
	}

	public void hideLayout() {
		// Does nothing when the panel is already hidden, so onHideFace fires once per hide, even
		// when opening the keyboard also calls this.
		if (isShow()) {
			mRlFace.setVisibility(View.GONE);
			if (layoutType == LAYOUT_TYPE_FACE) {
				mFaceListener.onHideFace();
			}
		}
	}

	public void setOnOperationListener(FaceOnOperationListener listener) {
		emojiPageFragment.setOnOperationListener(listener);
	}

	public void setOnToolBoxListener(OnToolBoxListener listener) {
		mFaceListener = listener;
	}

	public interface OnToolBoxListener {
		void onShowFace();

		void onHideFace();
	}

	public interface FaceOnOperationListener {
		void selectedBackSpaceInIEmoji();

		void selectedIEmoji(FaceEntity emoji);
	}
}
