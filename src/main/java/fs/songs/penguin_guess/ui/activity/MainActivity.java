package fs.songs.penguin_guess.ui.activity;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.umeng.umzid.pro.cb0;
import com.umeng.umzid.pro.e01;
import com.umeng.umzid.pro.gq0;
import com.umeng.umzid.pro.ip0;
import com.umeng.umzid.pro.k01;
import com.umeng.umzid.pro.k30;
import com.umeng.umzid.pro.kq0;
import com.umeng.umzid.pro.kr0;
import com.umeng.umzid.pro.m01;
import com.umeng.umzid.pro.mq0;
import com.umeng.umzid.pro.mr0;
import com.umeng.umzid.pro.oq0;
import com.umeng.umzid.pro.or0;
import com.umeng.umzid.pro.pq0;

import fs.songs.penguin_guess.bean.Device;
import fs.songs.penguin_guess.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c;

public class MainActivity extends pq0 {

    private ip0 binding;
    /**
     * This is zero until the first press, so the first back press always shows the hint.
     */
    private long lastBackPressTime;
    private boolean open;

    @Override
    protected int k() {
        return 2131361820;
    }

    /**
     * setBounds takes (left, top, right, bottom), so a nonzero top moves only the top edge down
     * while the bottom stays at height. With top 5 the icon is drawn 5 px shorter than with top 0.
     */
    private Drawable createTabIcon(int res, int top) {
        Drawable drawable = androidx.core.content.a.c(this, res);
        int width = (int) getResources().getDimension(2131034518);
        int height = (int) getResources().getDimension(2131034539);
        drawable.setBounds(0, top, width, height);
        return drawable;
    }

    @Override
    protected void i() {
        binding.q.a(new QMUITabSegment.g() {
            @Override
            public void a(int index) {
                // Indices 0 to 2 follow the order in which initTabs adds the tabs and
                // initViewPager lists the fragments. Reordering either one shifts which events
                // each tab posts.
                switch (index) {
                    case 0:
                        c.c().a(new gq0<Integer>(1002));
                        break;
                    case 1:
                        c.c().a(new gq0<Integer>(1003));
                        c.c().a(new gq0<Integer>(1015));
                        break;
                    case 2:
                        c.c().a(new gq0<Integer>(1003));
                        // When open is true, index 2 posts only 1003. When it is false, 1016
                        // follows.
                        if (open) {
                            break;
                        } else {
                            c.c().a(new gq0<Integer>(1016));
                            break;
                        }
                }
            }

            @Override
            public void b(int index) {
                // In this callback, only index 1 posts anything (1004). Every other index is
                // ignored.
                if (index == 1) {
                    c.c().a(new gq0<Integer>(1004));
                }
            }

            @Override
            public void c(int index) {

            }

            @Override
            public void d(int index) {

            }
        });

    }

    @Override
    protected void l() {
        binding = (ip0) d_3;
        cb0.b(this);
        cb0.a(this);
        // open must be read before initTabs, which picks the middle tab's icons from it. The tab
        // listener also reads it at selection time.
        open = getIntent().getBooleanExtra("open", false);
        initTabs();
        initViewPager();
    }

    @Override
    protected void j() {
        uploadDevice();
    }

    private void uploadDevice() {
        Device device = new Device().getDeviceRaw();
        k01 body = k01.a(e01.b("application/json;charset=UTF-8"), new k30().a(device));
        // Both callbacks are empty, so the outcome of the device upload, success or failure, is
        // ignored.
        mq0.b("https://api.example")
                .b(UserUtils.getAuthorization(), body)
                .a(oq0.a(this))
                .a(new kq0<m01>() {
                    @Override
                    public void b(m01 obj) {

                    }

                    @Override
                    public void a(Throwable cause, String content) {

                    }
                });
    }

    private void initViewPager() {
        final mr0 musicFragment = new mr0();
        final or0 secondFragment = new or0();
        final kr0 walletFragment = new kr0();
        // List order fixes page positions 0 to 2, and these must match the tab order in initTabs.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(musicFragment);
        fragments.add(secondFragment);
        fragments.add(walletFragment);
        binding.r.setAdapter(new androidx.fragment.app.m(getSupportFragmentManager(), 1) {
            @Override
            public Fragment c(int position) {
                return fragments.get(position);
            }

            @Override
            public int a() {
                return fragments.size();
            }
        });
        binding.q.a(binding.r, false);
        // With three pages, a limit of 2 keeps every other page alive from any position. Switching
        // tabs never destroys a fragment.
        binding.r.setOffscreenPageLimit(2);
    }

    private void initTabs() {
        QMUITabSegment.i music = new QMUITabSegment.i(createTabIcon(2131099765, 5), createTabIcon(2131099764, 0), "", false, false);
        QMUITabSegment.i tab2;
        if (open) {
            tab2 = new QMUITabSegment.i(createTabIcon(2131099772, 5), createTabIcon(2131099771, 5), "", false, false);
        } else
            tab2 = new QMUITabSegment.i(createTabIcon(2131099768, 0), createTabIcon(2131099767, 0), "", false, false);
        QMUITabSegment.i my = new QMUITabSegment.i(createTabIcon(2131099763, 5), createTabIcon(2131099762, 5), "", false, false);
        binding.q.a(music);
        binding.q.a(tab2);
        binding.q.a(my);
        binding.q.a();

    }

    /**
     * Only 1012 is handled, and it selects index 0. TelephoneActivity posts it when leaving
     * without isOpen.
     */
    @org.greenrobot.eventbus.m(threadMode = ThreadMode.MAIN)
    public void onEvent(gq0<?> event) {
        switch (event.a()) {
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
            long curTime = System.currentTimeMillis();
            // Two presses less than 1000 ms apart finish the activity. Presses at 0 and 800 ms
            // exit. Presses at 0 and 1500 ms only show the hint again and restart the window.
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
