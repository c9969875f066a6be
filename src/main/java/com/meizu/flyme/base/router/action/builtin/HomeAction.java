/*
 * Action named "home" that starts the home activity built from the page and tag, then finishes the
 * current activity.
 */
package com.meizu.flyme.base.router.action.builtin;

import android.app.Activity;
import android.content.Intent;

import com.meizu.flyme.mall.modules.home.HomeActivity;

public class HomeAction extends NamedAction{

    public HomeAction(){
        super("home");
    }
    @Override
    public boolean execute(Activity activity, String fromPage, String sourceTag) {
        Intent intent = HomeActivity.newIntent(fromPage, sourceTag);
        // setFlags replaces any flags newIntent set, so only CLEAR_TOP remains on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        return true;
    }
}
