/* Stand-in for TUIKit's PopMenuAction: one popup menu entry, its name and click listener. */
package com.tencent.qcloud.tim.uikit.component.action;

import lombok.Data;

@Data
public class PopMenuAction {
    private String actionName;
    private PopActionClickListener actionClickListener;
}
