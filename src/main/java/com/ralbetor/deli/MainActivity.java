/*
 * Keeps four tab fragments in main_content under their TAGs and switches by hiding all but one,
 * making a fragment only the first time its tab is shown. showFragment also marks the matching tab
 * view selected and records the tab shown. The login token the tabs were made with is stored; when
 * the token differs, on resume or a new intent, every tab fragment is removed so each is rebuilt
 * on next show. Between onStart and onStop an EventBus subscription can switch to the purchase
 * tab.
 */
package com.ralbetor.deli;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gartavio.gartavio_business.Utils.UserDataCenter;
import com.ralbetor.deli.base.BaseActivity;
import com.ralbetor.deli.dagger.DaggerMainComponent;
import com.ralbetor.deli.module.category.fragment.CategoryFragment;
import com.ralbetor.deli.module.home.fragment.HomeFragment;
import com.ralbetor.deli.module.purchase.fragment.PurchaseFragment;
import com.ralbetor.deli.module.shoppingcart.fragment.ShoppingCartFragment;
import com.ralbetor.deli.utils.EventBean;
import com.ralbetor.deli.utils.StringUtils;
import com.ralbetor.deli.utils.UpdateVersion;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The main screen: one tab per fragment TAG (home, category, purchase, cart), switched by show and hide.
 */
public class MainActivity extends BaseActivity {
    private static final String EXTRA_TAG = "tag";
    /**
     * tags and tabIds are parallel: index i pairs a fragment TAG with its tab view, so both must
     * keep the same order and length.
     */
    private final String[] tags = {HomeFragment.TAG, CategoryFragment.TAG, PurchaseFragment.TAG, ShoppingCartFragment.TAG};
    private final int[] tabIds = {R.id.tab_home, R.id.tab_category, R.id.tab_purchase, R.id.tab_cart};
    /** The login (token) the tabs were made with, and the tab on show. */
    private String token;
    private String shown;

    /**
     * Opens the main screen on the tab of the given fragment TAG (home when empty).
     */
    public static void actionStart(Context context, String tag) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_TAG, tag);
        // NEW_TASK lets callers start it from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void assignViews() {
        super.assignViews();
        DaggerMainComponent.builder()
                .appComponent(BaseApplication.getInstance().getAppComponent())
                .build()
                .inject(this);
        for (int i = 0; i < tabIds.length; i++) {
            // Each click listener captures its own tag copy for its index.
            String tag = tags[i];
            findViewById(tabIds[i]).setOnClickListener(v -> showFragment(tag));
        }
    }

    @Override
    protected void doAction() {
        // Recorded before the first show, so a later token change is detected against the login
        // the first tab was made with.
        token = UserDataCenter.getToken();
        showFragment(getIntent().getStringExtra(EXTRA_TAG));
        new UpdateVersion(this).update();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then see the new intent.
        setIntent(intent);
        // Runs first, so after a login change the asked-for fragment may already be gone and found
        // as null below.
        dropTabsIfLoginChanged();
        // A tab asked for by name starts afresh, so that it shows what changed meanwhile (e.g. a login).
        Fragment asked = getSupportFragmentManager().findFragmentByTag(intent.getStringExtra(EXTRA_TAG));
        if (asked != null) {
            // commitNow removes it before showFragment looks up the tag; an async commit would let
            // the old fragment be found and shown.
            getSupportFragmentManager().beginTransaction().remove(asked).commitNowAllowingStateLoss();
        }
        showFragment(intent.getStringExtra(EXTRA_TAG));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shown still holds the last tab, so the same tab is rebuilt after dropping.
        if (dropTabsIfLoginChanged()) {
            showFragment(shown);
        }
    }

    /**
     * The tabs load once: when the login is not the one they were made with, every tab made is dropped, so that
     * each is made afresh when next shown. Returns whether it dropped them.
     */
    private boolean dropTabsIfLoginChanged() {
        if (UserDataCenter.getToken().equals(token)) {
            return false;
        }
        token = UserDataCenter.getToken();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (String tag : tags) {
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // commitNow finishes the removals now, so the next showFragment finds no old fragment and
        // makes a new one.
        transaction.commitNowAllowingStateLoss();
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events arrive only while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The home banner's "limit" entry: shows the purchase tab. */
    @Subscribe
    public void onEvent(EventBean<String> event) {
        if ("limit".equals(event.getData())) {
            showFragment(PurchaseFragment.TAG);
        }
    }

    private Fragment newFragment(String tag) {
        if (CategoryFragment.TAG.equals(tag)) {
            return CategoryFragment.newInstance();
        } else if (PurchaseFragment.TAG.equals(tag)) {
            // The purchase tab starts with four empty strings.
            return PurchaseFragment.newInstance("", "", "", "");
        } else if (ShoppingCartFragment.TAG.equals(tag)) {
            return new ShoppingCartFragment();
        }
        // Home is the fallback for any tag not matched above.
        return HomeFragment.newInstance();
    }

    private void showFragment(String tag) {
        // A null or empty tag shows home, as when the intent carries no tag.
        if (StringUtils.isEmpty(tag)) {
            tag = HomeFragment.TAG;
        }
        shown = tag;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tags.length; i++) {
            Fragment fragment = manager.findFragmentByTag(tags[i]);
            if (tags[i].equals(tag)) {
                // Made only when missing; later shows reuse the hidden fragment.
                if (fragment == null) {
                    transaction.add(R.id.main_content, newFragment(tag), tag);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            findViewById(tabIds[i]).setSelected(tags[i].equals(tag));
        }
        transaction.commitAllowingStateLoss();
    }
}
