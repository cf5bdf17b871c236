/*
 * Wraps each subclass layout in a FrameLayout so an empty-state view can cover it and later be
 * hidden again without re-inflating anything. It reports user visibility to subclasses once per
 * change, and keeps at most one loading dialog. The viewCreated and lastVisible fields are shared
 * by onViewCreated, setUserVisibleHint and onDestroyView. Together they hold back hints that
 * arrive before the view exists and drop repeated hints of the same value. The emptyView field
 * outlives a destroyed view, so an empty state that was showing is restored when the view is
 * rebuilt.
 */
package com.lannovia.recordinterest.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.utils.ViewUtil;

/**
 * Fragment基类
 * <p>
 * onCreateView asks the subclass for its layout (createView), puts it in a container that can
 * switch to the empty view, then runs initView before initPresenter, as BaseActivity does.
 * onVisibilityChanged fires with true once the view is created and the fragment is visible to the
 * user, and again whenever its user-visible hint changes (pages of a ViewPager).
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Same codes as BaseActivity's empty view.
     */
    protected static final int EMPTY_TYPE_DEFAULT = 2004;
    /**
     * These codes go to showEmptyView as its type, which passes them unchanged to
     * BaseActivity.bindEmptyView.
     */
    protected static final int EMPTY_TYPE_MESSAGE = 2007;
    protected static final int EMPTY_TYPE_EXPERT = 2008;
    protected static final int EMPTY_TYPE_RECHARGE = 2010;

    /**
     * Set at the start of each onCreateView, so the parameterless createView can inflate with
     * them.
     */
    protected LayoutInflater inflater;
    protected ViewGroup container;

    // 内容布局容器
    private FrameLayout contentContainer;
    /**
     * The view returned by createView; attachEmptyView and showContentView toggle its visibility
     * instead of removing it.
     */
    private View contentView;
    /**
     * Inflated lazily on the first showEmptyView and kept across view recreation, so its
     * visibility can be carried into the new container.
     */
    private View emptyView;

    private AlertDialog loadingDialog;

    /**
     * True only between onViewCreated and onDestroyView; hint changes outside that window are only
     * stored by the superclass.
     */
    private boolean viewCreated = false;
    /**
     * The last value passed to onVisibilityChanged, reset for every new view so the first visible
     * dispatch is not dropped as a duplicate.
     */
    private boolean lastVisible = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;

        // inflater and container must be assigned above first, since createView may use them.
        contentView = createView();

        contentContainer = new FrameLayout(getActivity());
        // If the subclass returns a view still attached to an old container, addView would throw
        // because the child already has a parent.
        ViewUtil.removeSelfFromParent(contentView);
        contentContainer.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // 视图重建（如切回标签）时，仍在显示的空布局回到新容器
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            attachEmptyView();
        }

        // 先初始化控件，再初始化presenter(请求数据)
        initView();
        initPresenter();
        return contentContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Example: a tab reports true, its view is destroyed and rebuilt while still visible;
        // without this reset dispatchVisible(true) would return early and the new view would never
        // hear it.
        lastVisible = false;
        // The hint defaults to true for a fragment outside a ViewPager, so such a fragment gets
        // exactly one onVisibilityChanged(true) here.
        if (getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager may set the hint before onCreateView; in that case onViewCreated reads the
        // stored hint later instead.
        if (viewCreated) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hint changes after this point no longer reach onVisibilityChanged; lastVisible is reset
        // in onViewCreated, not here.
        viewCreated = false;
        // The loading dialog is dismissed with the view so it does not stay on screen after the
        // view is gone.
        dismissDialog();
    }

    private void dispatchVisible(boolean visible) {
        // Repeated equal hints collapse: setUserVisibleHint(true) twice calls onVisibilityChanged
        // once.
        if (visible == lastVisible) {
            return;
        }
        lastVisible = visible;
        onVisibilityChanged(visible);
    }

    /**
     * 布局
     */
    public View createView() {
        return null;
    }

    /**
     * 初始化控件
     */
    public void initView() {
    }

    /**
     * 初始化presenter、请求数据
     */
    public void initPresenter() {
    }

    /**
     * 对用户可见状态改变
     */
    protected void onVisibilityChanged(boolean visible) {
    }

    /**
     * 展示加载框
     */
    public void showLoadingDialog(Context context) {
        // The empty text hides the tip line, leaving only the loading indicator.
        showLoadingDialog(context, "");
    }

    public void showLoadingDialog(Context context, String text) {
        // At most one loading dialog is held at a time.
        dismissDialog();
        // A null context still dismisses any previous dialog but shows none.
        if (context == null) {
            return;
        }
        loadingDialog = new AlertDialog.Builder(context, R.style.MyDialog2).create();
        // Showing first runs the AlertDialog's own creation, so the setContentView below replaces
        // its default layout instead of being overwritten by it.
        loadingDialog.show();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.view_loading_dialog, null);
        TextView tipTextView = dialogView.findViewById(R.id.tipTextView);
        tipTextView.setSingleLine(true);
        if (TextUtils.isEmpty(text)) {
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(text);
        }
        loadingDialog.setContentView(dialogView);
        loadingDialog.setCanceledOnTouchOutside(false);
        Window window = loadingDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Wrapping both sides sizes the centred dialog to the indicator and the optional tip text.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        loadingDialog.show();
    }

    /**
     * 关闭加载框（hideLoading 为 view 接口里的名字）
     */
    public void hideLoading() {
        dismissDialog();
    }

    public void dismissDialog() {
        // Clearing the field after dismiss makes repeated calls no-ops.
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示空布局
     */
    protected void showEmptyView(int type) {
        // Before onCreateView there is no container to attach to, so the call is ignored.
        if (contentContainer == null) {
            return;
        }
        if (emptyView == null) {
            // Inflated without a parent; attachEmptyView supplies the match-parent layout params.
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null);
        }
        // Rebinds on every call, so switching type reuses the same view with new content.
        BaseActivity.bindEmptyView(emptyView, type);
        attachEmptyView();
    }

    /**
     * The empty view covers the content; the content stays in place for showContentView.
     */
    private void attachEmptyView() {
        // The view is added only once per container; after recreation it is moved from the old
        // container to the new one.
        if (emptyView.getParent() != contentContainer) {
            ViewUtil.removeSelfFromParent(emptyView);
            contentContainer.addView(emptyView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        emptyView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * 显示内容布局
     */
    protected void showContentView() {
        // Both views are null-checked, so calling this before onCreateView or before any empty
        // view exists does nothing.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }
}
