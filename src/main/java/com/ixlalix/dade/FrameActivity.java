/*
 * Hosts a four-tab bottom bar and shows one fragment at a time in the FragmentGroup container.
 * Each fragment is created the first time its tab is picked and added under a tag. After that it
 * is only hidden and shown, so its view and state survive tab switches. A switch runs as one
 * transaction: hide every existing fragment, gray every tab, then highlight the chosen tab and add
 * or show its fragment. A result for request code 1 can switch the tab to the home or user page.
 */
package com.ixlalix.dade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalix.fragment.CartFragment;
import com.ixlalix.fragment.ClassFragment;
import com.ixlalix.fragment.HomeFragment;
import com.ixlalix.fragment.UserFragment;
import com.ixlalix.view.CustomProgressDialog;

public class FrameActivity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout AppBar_HomePage, AppBar_ClassPage, AppBar_CartPage,
            AppBar_UserPage;// 底部标签栏
    private ImageView AppBar_HomePage_Img, AppBar_ClassPage_Img, AppBar_CartPage_Img, AppBar_UserPage_Img;
    private TextView AppBar_HomePage_Tv, AppBar_ClassPage_Tv, AppBar_CartPage_Tv, AppBar_UserPage_Tv;
    /**
     * Null means the fragment has not been added yet. selectFragment uses this to choose between
     * adding and showing.
     */
    private HomeFragment homeFg = null;
    private ClassFragment classFg = null;
    private CartFragment cartFg = null;
    private UserFragment userFg = null;
    /**
     * Set in onCreate before initView, because every transaction is opened on it.
     */
    FragmentManager fm;
    CustomProgressDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        fm = this.getSupportFragmentManager();
        // After a recreation the fragment manager has restored the added fragments; take them back
        // so that they are hidden and shown again instead of being added a second time.
        homeFg = (HomeFragment) fm.findFragmentByTag("home");
        classFg = (ClassFragment) fm.findFragmentByTag("class");
        cartFg = (CartFragment) fm.findFragmentByTag("cart");
        userFg = (UserFragment) fm.findFragmentByTag("user");
        dialog = new CustomProgressDialog(this, "正在加载中...");
        // 初始化控件
        initView();
    }

    /**
     * Must run after setContentView and after fm and the fragment fields are set. It ends by
     * selecting the home tab, which touches all eight tab views and opens a transaction. After a
     * recreation, that same call shows the restored home fragment and hides the others.
     */
    private void initView() {
        // 初始化底部标签栏控件
        AppBar_HomePage = (LinearLayout) findViewById(R.id.AppBar_HomePage);
        AppBar_ClassPage = (LinearLayout) findViewById(R.id.AppBar_ClassPage);
        AppBar_CartPage = (LinearLayout) findViewById(R.id.AppBar_CartPage);
        AppBar_UserPage = (LinearLayout) findViewById(R.id.AppBar_UserPage);

        // 初始化底部标签栏上的图标
        AppBar_HomePage_Img = (ImageView) findViewById(R.id.AppBar_HomePage_Img);
        AppBar_ClassPage_Img = (ImageView) findViewById(R.id.AppBar_ClassPage_Img);
        AppBar_CartPage_Img = (ImageView) findViewById(R.id.AppBar_CartPage_Img);
        AppBar_UserPage_Img = (ImageView) findViewById(R.id.AppBar_UserPage_Img);

        // 初始化底部标签栏上的文字
        AppBar_HomePage_Tv = (TextView) findViewById(R.id.AppBar_HomePage_Tv);
        AppBar_ClassPage_Tv = (TextView) findViewById(R.id.AppBar_ClassPage_Tv);
        AppBar_CartPage_Tv = (TextView) findViewById(R.id.AppBar_CartPage_Tv);
        AppBar_UserPage_Tv = (TextView) findViewById(R.id.AppBar_UserPage_Tv);

        // 设置底部栏菜单点击事件
        AppBar_HomePage.setOnClickListener(this);
        AppBar_ClassPage.setOnClickListener(this);
        AppBar_CartPage.setOnClickListener(this);
        AppBar_UserPage.setOnClickListener(this);

        // 显示主页(初始化时)
        selectFragment(R.id.AppBar_HomePage);
    }

    // 选择显示的内容
    private void selectFragment(int ID) {
        // Hiding, adding and showing all go into one transaction, so they take effect together
        // when it commits.
        FragmentTransaction ft = fm.beginTransaction();
        // Only fragments that already exist are hidden. A fragment added further down was still
        // null at this point, so it is not hidden.
        goneFragment(ft);
        // Every tab is grayed before the matching case colors one red, so at most one tab looks
        // selected. An ID that matches no case reaches default, leaving all tabs gray and every
        // fragment hidden.
        setBottomStyle();
        switch (ID) {
            case R.id.AppBar_HomePage:// 主页
                AppBar_HomePage_Img.setImageResource(R.drawable.shouyeactive);
                AppBar_HomePage_Tv.setTextColor(Color.RED);// 设置样式
                if (homeFg == null) {
                    homeFg = new HomeFragment();
                    // The tag must match the one looked up in onCreate, or a recreated activity
                    // would add a second copy.
                    ft.add(R.id.FragmentGroup, homeFg, "home");
                } else {
                    // Showing the kept instance preserves its view state instead of building a new
                    // fragment.
                    ft.show(homeFg);
                }
                break;
            case R.id.AppBar_ClassPage:// 类目
                AppBar_ClassPage_Img.setImageResource(R.drawable.classifyactive);
                AppBar_ClassPage_Tv.setTextColor(Color.RED);// 设置样式
                if (classFg == null) {
                    classFg = new ClassFragment();
                    ft.add(R.id.FragmentGroup, classFg, "class");
                } else {
                    ft.show(classFg);
                }
                break;
            case R.id.AppBar_CartPage:// 购物车
                AppBar_CartPage_Img.setImageResource(R.drawable.shoppingcartactive);
                AppBar_CartPage_Tv.setTextColor(Color.RED);// 设置样式
                if (cartFg == null) {
                    cartFg = new CartFragment();
                    ft.add(R.id.FragmentGroup, cartFg, "cart");
                } else {
                    ft.show(cartFg);
                }
                break;
            case R.id.AppBar_UserPage:// 我的
                AppBar_UserPage_Img.setImageResource(R.drawable.mineactive);
                AppBar_UserPage_Tv.setTextColor(Color.RED);// 设置样式
                if (userFg == null) {
                    userFg = new UserFragment();
                    ft.add(R.id.FragmentGroup, userFg, "user");
                } else {
                    ft.show(userFg);
                }
                break;
            default:
                break;
        }
        // commit only schedules the transaction. The fragments change on a later pass of the main
        // thread, not before this method returns.
        ft.commit();
    }

    // 隐藏所有的 Fragment
    private void goneFragment(FragmentTransaction ft) {
        if (homeFg != null)
            ft.hide(homeFg);
        if (classFg != null)
            ft.hide(classFg);
        if (cartFg != null)
            ft.hide(cartFg);
        if (userFg != null)
            ft.hide(userFg);
    }

    // 设置底部菜单样式
    private void setBottomStyle() {
        // 设置图标未选中时的样式
        AppBar_HomePage_Img.setImageResource(R.drawable.shouye);
        AppBar_ClassPage_Img.setImageResource(R.drawable.classify);
        AppBar_CartPage_Img.setImageResource(R.drawable.shoppingcart);
        AppBar_UserPage_Img.setImageResource(R.drawable.mine);

        // 设置文字未选中样式
        AppBar_HomePage_Tv.setTextColor(Color.GRAY);
        AppBar_ClassPage_Tv.setTextColor(Color.GRAY);
        AppBar_CartPage_Tv.setTextColor(Color.GRAY);
        AppBar_UserPage_Tv.setTextColor(Color.GRAY);
    }

    /**
     * Registered on the four tab layouts, whose view IDs are the case labels in selectFragment.
     */
    @Override
    public void onClick(View v) {
        // 切换到被点击标签对应的 Fragment
        selectFragment(v.getId());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; results for any other code are ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // A missing extra yields -1. Only 1 and 4 switch tabs: 4, for example, calls
                    // selectFragment(R.id.AppBar_UserPage). Any other value, including -1, leaves
                    // the current tab in place.
                    int returnData = data.getIntExtra("data_return", -1);
                    Log.e("","返回的值是returnData:" + returnData);
                    if (returnData == 1) {
                        selectFragment(R.id.AppBar_HomePage);
                    } else if (returnData == 4) {
                        selectFragment(R.id.AppBar_UserPage);
                    }
                }
                break;
            default:
        }
    }
}
