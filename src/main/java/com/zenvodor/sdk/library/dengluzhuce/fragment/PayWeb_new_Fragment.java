package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.support.v4.app.Fragment;

/**
 * A second pay screen that ZongActivity only hides; nothing opens it.
 */
public class PayWeb_new_Fragment extends Fragment {
}
