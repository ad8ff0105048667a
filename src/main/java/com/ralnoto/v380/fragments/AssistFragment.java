package com.ralnoto.v380.fragments;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.OkHttpUtil;

/**
 * The assistant tab: the server's assistant page.
 */
public class AssistFragment extends HomeWebFragment {
    public static AssistFragment newInstance() {
        AssistFragment fragment = new AssistFragment();
        fragment.initWebView(OkHttpUtil.sServerUrl + "/h5/assist");
        return fragment;
    }

    @Override
    protected int titleId() {
        return R.string.str_assist;
    }

    /** Back goes one page back in the assistant, or leaves the app from its first page. */
    public void backMethod() {
        if (!webGoBack() && getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Reloads the page, so its message count is fresh. */
    public void refreshImView() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }
}
