/*
 * Thin wrapper that calls MemberHelper.isMember with the application context, so callers need no
 * Context of their own.
 */
package app.extras;

import com.lib.valneria.App;

import valneria.helper.MemberHelper;

/** Whether the member features (achievements, budget alerts) are active for this user. */
public class MemberCheck {

    /** Active only for a signed-in member with a permission in force. */
    public static boolean isActive() {
        return MemberHelper.isMember(App.getContext());
    }
}
