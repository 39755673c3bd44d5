/*
 * Hosts three fragment pages behind a three-tab segment and turns tab callbacks into EventBus
 * posts. initView reads the boolean "open" extra, which SplashActivity fills from its config
 * result, and then builds the tabs and the pager. The tabs are added in the same order as the
 * fragments, so a tab index and a page index always match. initData posts device details to the
 * server with the stored authorization. A 1012 event moves the selection back to index 0, and back
 * must be pressed twice within one second to close the screen.
 */
package fs.songs.penguin_guess.ui.activity;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.google.gson.Gson;
import com.umeng.umzid.pro.BaseActivity;
import com.umeng.umzid.pro.BaseBeanCallback;
import com.umeng.umzid.pro.EventMessage;
import com.umeng.umzid.pro.LifecycleHelper;
import com.umeng.umzid.pro.MusicGuessFragment;
import com.umeng.umzid.pro.RetrofitFactory;
import com.umeng.umzid.pro.WithdrawFragment;
import com.umeng.umzid.pro.cb0;
import com.umeng.umzid.pro.ip0;
import com.umeng.umzid.pro.or0;

import fs.songs.penguin_guess.R;
import fs.songs.penguin_guess.bean.Device;
import fs.songs.penguin_guess.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    private ip0 binding;
    /**
     * Time in epoch milliseconds of the last back press that did not close the screen. It starts
     * at 0, so the first press always takes the message branch.
     */
    private long lastBackPressTime;
    /**
     * Copied from the "open" extra in initView. It picks the second tab's icons and decides
     * whether index 2 also posts 1016.
     */
    private boolean open;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Sets the bounds from the tab dimension resources, with the top edge moved down by top
     * pixels. The bottom stays at the full height, so a top of 5 draws the icon five pixels
     * shorter than a top of 0.
     */
    private Drawable createTabIcon(int res, int top) {
        Drawable drawable = ContextCompat.getDrawable(this, res);
        int width = (int) getResources().getDimension(R.dimen.tab_icon_width);
        int height = (int) getResources().getDimension(R.dimen.tab_icon_height);
        drawable.setBounds(0, top, width, height);
        return drawable;
    }

    @Override
    protected void initListener() {
        // Index 0 posts 1002. Index 1 posts 1003 and then 1015. Index 2 posts 1003 and adds 1016
        // only when open is false. Any other index posts nothing.
        binding.q.a(new QMUITabSegment.g() {
            @Override
            public void a(int index) {
                switch (index) {
                    case 0:
                        EventBus.getDefault().post(new EventMessage<Integer>(1002));
                        break;
                    case 1:
                        EventBus.getDefault().post(new EventMessage<Integer>(1003));
                        EventBus.getDefault().post(new EventMessage<Integer>(1015));
                        break;
                    case 2:
                        EventBus.getDefault().post(new EventMessage<Integer>(1003));
                        if (open) {
                            break;
                        } else {
                            EventBus.getDefault().post(new EventMessage<Integer>(1016));
                            break;
                        }
                }
            }

            @Override
            public void b(int index) {
                // Only index 1 posts 1004; every other index is ignored in b.
                if (index == 1) {
                    EventBus.getDefault().post(new EventMessage<Integer>(1004));
                }
            }

            // c and d take no action.
            @Override
            public void c(int index) {

            }

            @Override
            public void d(int index) {

            }
        });

    }

    @Override
    protected void initView() {
        // binding must be assigned before anything else. open must be read before initTabs,
        // because the second tab's icons depend on it.
        binding = (ip0) dataBinding;
        cb0.b(this);
        cb0.a(this);
        open = getIntent().getBooleanExtra("open", false);
        initTabs();
        initViewPager();
    }

    @Override
    protected void initData() {
        uploadDevice();
    }

    /**
     * Serializes the Device snapshot as JSON and posts it with the stored authorization. Both
     * callbacks are empty, so success and failure leave the screen unchanged.
     */
    private void uploadDevice() {
        Device device = new Device().getDeviceRaw();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(device));
        RetrofitFactory.create("https://api.example")
                .uploadDevice(UserUtils.getAuthorization(), body)
                .compose(LifecycleHelper.bind(this))
                .subscribe(new BaseBeanCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody obj) {

                    }

                    @Override
                    public void onError(Throwable cause, String content) {

                    }
                });
    }

    /**
     * Each fragment is created once, and getItem hands back these same instances. The list order
     * fixes which page each tab index shows.
     */
    private void initViewPager() {
        final MusicGuessFragment musicFragment = new MusicGuessFragment();
        final or0 secondFragment = new or0();
        final WithdrawFragment walletFragment = new WithdrawFragment();
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(musicFragment);
        fragments.add(secondFragment);
        fragments.add(walletFragment);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state, and the other pages stay started.
        binding.r.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        binding.q.a(binding.r, false);
        // A limit of 2 keeps both neighbouring pages retained from any position, so with three
        // pages none of them is destroyed while the user switches pages.
        binding.r.setOffscreenPageLimit(2);
    }

    /**
     * Each icon gets a top offset of 5 or 0 for each state. The open variant of the second tab
     * uses 5 for both states, and the other variant uses 0 for both.
     */
    private void initTabs() {
        QMUITabSegment.i music = new QMUITabSegment.i(createTabIcon(R.drawable.tab_music, 5), createTabIcon(R.drawable.tab_music_selected, 0), "", false, false);
        QMUITabSegment.i tab2;
        if (open) {
            tab2 = new QMUITabSegment.i(createTabIcon(R.drawable.tab_second_open, 5), createTabIcon(R.drawable.tab_second_open_selected, 5), "", false, false);
        } else
            tab2 = new QMUITabSegment.i(createTabIcon(R.drawable.tab_second, 0), createTabIcon(R.drawable.tab_second_selected, 0), "", false, false);
        QMUITabSegment.i my = new QMUITabSegment.i(createTabIcon(R.drawable.tab_mine, 5), createTabIcon(R.drawable.tab_mine_selected, 5), "", false, false);
        // Tabs must be added in fragment order (music, second, mine) for the indexes in the
        // listener to line up with the pages.
        binding.q.a(music);
        binding.q.a(tab2);
        binding.q.a(my);
        binding.q.a();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<?> event) {
        // Only 1012 is handled. TelephoneActivity posts it on back when its isOpen extra is false,
        // and that sends the selection back to index 0.
        switch (event.getCode()) {
            case 1012:
                binding.q.a(0);
                break;
        }
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public void onBackPressed() {
        try {
            // Example: a first press at 5000 ms shows the message and stores 5000. A second press
            // at 5600 gives 600, which is not above 1000, so the activity finishes. A gap of
            // exactly 1000 also finishes.
            long curTime = System.currentTimeMillis();
            if (curTime - lastBackPressTime > 1000) {
                b("再按一次退出程序");
                lastBackPressTime = curTime;
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }
}
