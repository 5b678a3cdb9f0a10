/* Stand-in for TUIKit's BaseFragment: the kit's plain androidx Fragment base. */
package com.tencent.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
