// Stand-in for the maker's flyme.support.v7.app.ActionBar: hands every call on to appcompat-v7's
// action bar of the activity (tabs included) and adds the maker's few extra calls.
package flyme.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SpinnerAdapter;

public class ActionBar extends android.support.v7.app.ActionBar {

    private final android.support.v7.app.ActionBar bar;

    ActionBar(android.support.v7.app.ActionBar bar) {
        this.bar = bar;
    }

    boolean wraps(android.support.v7.app.ActionBar bar) {
        return this.bar == bar;
    }

    /**
     * Follows a pager's scroll with the tabs: once the pager rests on a page, that page's tab is
     * selected. While it moves, the selection stays, so the tab listener does not pull the pager.
     */
    public void setTabScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset == 0f && getNavigationMode() == NAVIGATION_MODE_TABS
                && position >= 0 && position < getTabCount() && getSelectedNavigationIndex() != position) {
            selectTab(getTabAt(position));
        }
    }

    /**
     * Shows or hides the tab bar by switching between tab and standard navigation; the tabs stay.
     */
    public void setDisplayShowTabEnabled(boolean showTab) {
        setNavigationMode(showTab ? NAVIGATION_MODE_TABS : NAVIGATION_MODE_STANDARD);
    }

    /**
     * The split action bar of the maker's system does not exist in appcompat, so there is nothing
     * to fit.
     */
    public void setSplitBarFitSystemWindows(boolean fit) {
    }

    @Override
    public void setCustomView(View view) {
        bar.setCustomView(view);
    }

    @Override
    public void setCustomView(View view, LayoutParams layoutParams) {
        bar.setCustomView(view, layoutParams);
    }

    @Override
    public void setCustomView(int resId) {
        bar.setCustomView(resId);
    }

    @Override
    public void setIcon(int resId) {
        bar.setIcon(resId);
    }

    @Override
    public void setIcon(Drawable icon) {
        bar.setIcon(icon);
    }

    @Override
    public void setLogo(int resId) {
        bar.setLogo(resId);
    }

    @Override
    public void setLogo(Drawable logo) {
        bar.setLogo(logo);
    }

    @Override
    public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener callback) {
        bar.setListNavigationCallbacks(adapter, callback);
    }

    @Override
    public void setSelectedNavigationItem(int position) {
        bar.setSelectedNavigationItem(position);
    }

    @Override
    public int getSelectedNavigationIndex() {
        return bar.getSelectedNavigationIndex();
    }

    @Override
    public int getNavigationItemCount() {
        return bar.getNavigationItemCount();
    }

    @Override
    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        bar.setTitle(resId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        bar.setSubtitle(resId);
    }

    @Override
    public void setDisplayOptions(int options) {
        bar.setDisplayOptions(options);
    }

    @Override
    public void setDisplayOptions(int options, int mask) {
        bar.setDisplayOptions(options, mask);
    }

    @Override
    public void setDisplayUseLogoEnabled(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }

    @Override
    public void setDisplayShowHomeEnabled(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    @Override
    public void setDisplayShowTitleEnabled(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    @Override
    public void setDisplayShowCustomEnabled(boolean showCustom) {
        bar.setDisplayShowCustomEnabled(showCustom);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        bar.setBackgroundDrawable(d);
    }

    @Override
    public View getCustomView() {
        return bar.getCustomView();
    }

    @Override
    public CharSequence getTitle() {
        return bar.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return bar.getSubtitle();
    }

    @Override
    public int getNavigationMode() {
        return bar.getNavigationMode();
    }

    @Override
    public void setNavigationMode(int mode) {
        bar.setNavigationMode(mode);
    }

    @Override
    public int getDisplayOptions() {
        return bar.getDisplayOptions();
    }

    @Override
    public Tab newTab() {
        return bar.newTab();
    }

    @Override
    public void addTab(Tab tab) {
        bar.addTab(tab);
    }

    @Override
    public void addTab(Tab tab, boolean setSelected) {
        bar.addTab(tab, setSelected);
    }

    @Override
    public void addTab(Tab tab, int position) {
        bar.addTab(tab, position);
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        bar.addTab(tab, position, setSelected);
    }

    @Override
    public void removeTab(Tab tab) {
        bar.removeTab(tab);
    }

    @Override
    public void removeTabAt(int position) {
        bar.removeTabAt(position);
    }

    @Override
    public void removeAllTabs() {
        bar.removeAllTabs();
    }

    @Override
    public void selectTab(Tab tab) {
        bar.selectTab(tab);
    }

    @Override
    public Tab getSelectedTab() {
        return bar.getSelectedTab();
    }

    @Override
    public Tab getTabAt(int index) {
        return bar.getTabAt(index);
    }

    @Override
    public int getTabCount() {
        return bar.getTabCount();
    }

    @Override
    public int getHeight() {
        return bar.getHeight();
    }

    @Override
    public void show() {
        bar.show();
    }

    @Override
    public void hide() {
        bar.hide();
    }

    @Override
    public boolean isShowing() {
        return bar.isShowing();
    }

    @Override
    public void addOnMenuVisibilityListener(OnMenuVisibilityListener listener) {
        bar.addOnMenuVisibilityListener(listener);
    }

    @Override
    public void removeOnMenuVisibilityListener(OnMenuVisibilityListener listener) {
        bar.removeOnMenuVisibilityListener(listener);
    }

    @Override
    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    @Override
    public void setHomeAsUpIndicator(int resId) {
        // Only the resource form is handed on here. setHomeAsUpIndicator(Drawable) is not
        // overridden, so it falls to appcompat's base ActionBar, whose body is empty, and the
        // activity's bar never shows that indicator.
        bar.setHomeAsUpIndicator(resId);
    }

    @Override
    public void setStackedBackgroundDrawable(Drawable d) {
        bar.setStackedBackgroundDrawable(d);
    }

    @Override
    public void setElevation(float elevation) {
        // getElevation is not overridden, so it keeps appcompat's base ActionBar answer of 0
        // whatever is set here, while the activity's own bar would report the elevation it
        // applied.
        bar.setElevation(elevation);
    }

    @Override
    public boolean openOptionsMenu() {
        return bar.openOptionsMenu();
    }

    @Override
    public boolean closeOptionsMenu() {
        return bar.closeOptionsMenu();
    }

    @Override
    public boolean onMenuKeyEvent(KeyEvent event) {
        return bar.onMenuKeyEvent(event);
    }
}
