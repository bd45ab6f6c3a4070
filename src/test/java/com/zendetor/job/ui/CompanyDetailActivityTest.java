/*
 * Robolectric tests of the company detail screen in all three styles, against seed data in
 * StubServer.db. show logs in a seed user, starts the screen for a company id, picks the style's
 * root view and waits for the detail. The helpers then find views under that root, read seed
 * records, and pull out started intents and dialogs. Expected strings and ids come from the same
 * seed records, so a test that edits StubServer.db before show changes what the screen receives.
 */
package com.zendetor.job.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendetor.job.R;
import com.zendetor.job.base.SystemConst;
import com.zendetor.job.stub.StubServer;
import com.zendetor.job.ui.chat.ChatActivity;
import com.zendetor.job.ui.company.VideoActivity;
import com.zendetor.job.utils.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CompanyDetailActivityTest extends ScreenTest {
    /**
     * Every show call reassigns it, so within one test it refers to the latest screen opened.
     */
    private CompanyDetailActivity a;
    /**
     * All lookups go through root, so the same id resolves inside whichever style layout is shown.
     */
    private View root;

    /** Opens company id as the seed user (0: none) in the company style, once its detail has come. */
    private void show(int user, int style, int id) {
        login(user, 1, style);
        CompanyDetailActivity.Companion.skipTo(app, id);
        a = open(CompanyDetailActivity.class);
        // Styles other than 2 and 3 fall back to the style1 layout.
        root = style == 2 ? a.binding.style2.getRoot() : style == 3 ? a.binding.style3.getRoot() : a.binding.style1.getRoot();
        // Waits for the scroll view to become visible before any test asserts on the content.
        until(() -> v(R.id.nsv).getVisibility() == VISIBLE);
        idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T v(int id) {
        // Unchecked cast: the caller's variable type decides T, so a mismatch fails with
        // ClassCastException at the call site, not here.
        return (T) root.findViewById(id);
    }

    private static JsonObject rec(String table, int i) {
        // Returns the seed object itself, not a copy, so changing it before show changes what the
        // screen receives, as albumSetting does.
        return StubServer.db.getAsJsonArray(table).get(i).getAsJsonObject();
    }

    private static String s(JsonObject o, String key) {
        // Numbers come back as strings too; a missing key makes get return null and fails with
        // NullPointerException.
        return o.get(key).getAsString();
    }

    private static int res(View v) {
        // Gives the resource id the ImageView's drawable was created from, so icons are compared
        // by R.drawable id.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private Intent started(Class<?> cls) {
        Intent i = nextStarted();
        // Asserts that the next started activity is cls by comparing class names on the intent's
        // component.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The ACTION_SEND inside the chooser that was started. */
    private Intent shared() {
        Intent c = nextStarted();
        // DialogUtils.share starts a chooser, so the send intent is unwrapped from EXTRA_INTENT
        // before it is checked.
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static AlertDialog dialog(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The latest AlertDialog must still be showing, and its message must match exactly.
        assertTrue(d.isShowing());
        assertEquals(message, shadowOf(d).getMessage().toString());
        return d;
    }

    /** Show a company in styles 1..3: header, badges, tags, intro, address, map, ads 36/37, job count. */
    @Test
    public void showCompany() {
        // Each pass reopens company 1 as user 101, so all three layouts are checked against the
        // same seed data.
        for (int style = 1; style <= 3; style++) {
            show(101, style, 1);
            JsonObject c = rec("companies", 0);
            String t = texts(root);
            // The three tags must appear consecutively, one per line, in the joined text. Each
            // failure message starts with the style number, so it names the layout that broke.
            for (String x : new String[]{s(c, "name"), s(c, "scale_value") + " · 天河区", "会员企业", "已认证", "五险一金\n双休\n年终奖",
                    s(c, "intro"), s(c, "address"), "在招职位(2)"})
                assertTrue(style + ": " + x, t.contains(x));
            // Company 1 must show neither the checking badge nor the service badge.
            assertFalse(t.contains("认证中") || t.contains("定制服务"));
            assertEquals(2, ((RecyclerView) v(R.id.rv_company_job)).getAdapter().getItemCount()); // job 5 expired
            assertEquals(VISIBLE, v(R.id.map_view).getVisibility());
            for (int ad = 36; ad <= 37; ad++) { // 36 on top, 37 at the bottom: one image each, opening its link
                android.view.ViewGroup slot = v(ad == 36 ? R.id.ad_top : R.id.ad_bottom);
                assertEquals(1, slot.getChildCount());
                slot.getChildAt(0).performClick();
                // The seed ads object is keyed by slot number as a string, so "" + ad gives "36"
                // or "37". The tap must start an intent whose data is the first ad's link, as
                // AdView's ACTION_VIEW does.
                assertEquals(s(StubServer.db.getAsJsonObject("ads").getAsJsonArray("" + ad).get(0).getAsJsonObject(), "link"),
                        nextStarted().getDataString());
            }
        }
        // company 2: checking and service badges, no VIP badge, no location so no map
        show(101, 1, 2);
        String t = texts(root);
        // t is also the failure message, so a failure prints the whole screen text.
        assertTrue(t, t.contains("认证中") && t.contains("定制服务") && t.contains("包吃住") && t.contains("在招职位(2)"));
        assertFalse(t.contains("会员企业") || t.contains("已认证"));
        assertEquals(GONE, v(R.id.map_view).getVisibility());
    }

    /** Owner bar: a company account on its own company gets poster/share, no title actions; not in style 3. */
    @Test
    public void ownerBar() {
        show(201, 1, 1);
        // For user 201 on company 1, the owner bar replaces the normal bottom bar, and both title
        // actions are hidden in style 1.
        assertEquals(VISIBLE, v(R.id.my_company_bottom_layout).getVisibility());
        assertEquals(GONE, v(R.id.company_bottom_layout).getVisibility());
        assertEquals(GONE, v(R.id.iv_right1).getVisibility());
        assertEquals(GONE, v(R.id.iv_right2).getVisibility());
        show(201, 3, 1);
        // In style 3 the owner still gets the share action, but not subscribe.
        assertEquals(VISIBLE, v(R.id.iv_right1).getVisibility());
        assertEquals(GONE, v(R.id.iv_right2).getVisibility());
        // another company: the normal bar with subscribe, no chat for a company account
        show(201, 1, 2);
        assertEquals(GONE, v(R.id.my_company_bottom_layout).getVisibility());
        assertEquals(VISIBLE, v(R.id.company_bottom_layout).getVisibility());
        // iv_right2 is the subscribe icon, as the subscribe test shows.
        assertEquals(VISIBLE, v(R.id.iv_right2).getVisibility());
        assertEquals(GONE, v(R.id.ll_company_chat).getVisibility());
    }

    /** Tabs: the bottom button selects the jobs tab, the info tab brings the info back. */
    @Test
    public void tabs() {
        show(101, 2, 1);
        TabLayout tabs = v(R.id.tab_layout);
        assertEquals("公司信息", tabs.getTabAt(0).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());
        // The bottom button on the info tab jumps to the jobs tab, which hides the info and the
        // bottom bar itself.
        v(R.id.bt_company_bottom).performClick();
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(GONE, v(R.id.company_info_layout).getVisibility());
        assertEquals(VISIBLE, v(R.id.rv_company_job).getVisibility());
        assertEquals(GONE, v(R.id.company_bottom_layout).getVisibility());
        // Selecting tab 0 again must restore all three visibilities.
        tabs.getTabAt(0).select();
        assertEquals(VISIBLE, v(R.id.company_info_layout).getVisibility());
        assertEquals(GONE, v(R.id.rv_company_job).getVisibility());
        assertEquals(VISIBLE, v(R.id.company_bottom_layout).getVisibility());
    }

    /** Style 3: the job count expands the job sheet and collapses it again. */
    @Test
    public void jobSheet() {
        show(101, 3, 1);
        BottomSheetBehavior<View> b = BottomSheetBehavior.from(v(R.id.bottom_sheet));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, b.getState());
        v(R.id.tv_company_job_count).performClick();
        // later(1000) comes before each state check so the sheet's change can settle.
        later(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, b.getState());
        v(R.id.tv_company_job_count).performClick();
        later(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, b.getState());
    }

    /** Fold and unfold the 5-line intro at 4 lines. */
    @Test
    public void foldIntro() {
        show(101, 1, 1);
        TextView intro = v(R.id.tv_company_content), more = v(R.id.tv_content_more);
        assertEquals(VISIBLE, v(R.id.ll_content_more).getVisibility());
        assertEquals(4, intro.getMaxLines());
        assertEquals("查看全部", more.getText().toString());
        v(R.id.ll_content_more).performClick();
        // Expanded, the limit only has to exceed the intro's 5 lines, not equal a set number.
        assertTrue(intro.getMaxLines() > 5);
        assertEquals("收起", more.getText().toString());
        v(R.id.ll_content_more).performClick();
        assertEquals(4, intro.getMaxLines());
        assertEquals("查看全部", more.getText().toString());
    }

    /** Album: video then photos; the video opens VideoActivity, a photo the image viewer. */
    @Test
    public void album() {
        show(101, 1, 1);
        JsonObject c = rec("companies", 0);
        RecyclerView rv = v(R.id.rv_album);
        assertEquals(VISIBLE, v(R.id.ll_album).getVisibility());
        // One video item comes before the photos, so the count is the photo count plus one.
        assertEquals(1 + c.getAsJsonArray("elegantDemeanour").size(), rv.getAdapter().getItemCount());
        rv.getChildAt(0).findViewById(R.id.fl_video).performClick();
        // The video item passes the default video's url to VideoActivity.
        assertEquals(s(c.getAsJsonObject("default_video"), "url"), started(VideoActivity.class).getStringExtra("url"));
        rv.getChildAt(1).findViewById(R.id.image).performClick();
        // The image viewer is a plain Dialog, not an AlertDialog, so ShadowDialog is asked for it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
    }

    /** The album setting: 1 shows VIP companies' albums only, 0 shows every album. */
    @Test
    public void albumSetting() {
        // The company is made non-VIP in the seed before show, so with the seed's album setting
        // its album is hidden.
        rec("companies", 0).addProperty("is_vip", false);
        show(101, 1, 1);
        assertEquals(GONE, v(R.id.ll_album).getVisibility());
        // Setting the config to 0 and reopening shows the album even for this non-VIP company.
        StubServer.db.getAsJsonObject("config").addProperty("company_photo_album_show", 0);
        show(101, 1, 1);
        assertEquals(VISIBLE, v(R.id.ll_album).getVisibility());
    }

    /** The map shows the address; a tap opens MapActivity at the company's location. */
    @Test
    public void map() {
        show(101, 1, 1);
        JsonObject c = rec("companies", 0);
        JsonArray loc = c.getAsJsonArray("location");
        assertTrue(texts(v(R.id.map_view)).contains(s(c, "address")));
        v(R.id.map_view).performClick();
        Intent i = started(MapActivity.class);
        assertEquals(1, i.getIntExtra("company_id", 0));
        assertEquals(s(c, "name"), i.getStringExtra("company_name"));
        // The seed location is [lng, lat]: index 1 is compared with lat and index 0 with lng,
        // within 1e-9.
        assertEquals(loc.get(1).getAsDouble(), i.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(loc.get(0).getAsDouble(), i.getDoubleExtra("lng", 0), 1e-9);
    }

    /** Subscribe, state kept on reopening, unsubscribe. */
    @Test
    public void subscribe() {
        show(101, 1, 1);
        // ic_collect_white means not subscribed, and collect_yes means subscribed.
        assertEquals(R.drawable.ic_collect_white, res(v(R.id.iv_right2)));
        v(R.id.iv_right2).performClick();
        toast("订阅成功");
        assertEquals(R.drawable.collect_yes, res(v(R.id.iv_right2)));
        // Reopening must still show the subscribed icon, so the state survives a fresh screen.
        show(101, 1, 1);
        assertEquals(R.drawable.collect_yes, res(v(R.id.iv_right2)));
        v(R.id.iv_right2).performClick();
        toast("已取消订阅");
        assertEquals(R.drawable.ic_collect_white, res(v(R.id.iv_right2)));
    }

    /** Prompts: not logged in asks to log in; a company account is offered "切换个人", which stores the person and reopens. */
    @Test
    public void subscribePrompts() {
        show(0, 1, 1);
        v(R.id.iv_right2).performClick();
        dialog("请登录后再订阅该企业");
        // With no login, chat is hidden.
        assertEquals(GONE, v(R.id.ll_company_chat).getVisibility());
        show(202, 1, 1);
        v(R.id.iv_right2).performClick();
        AlertDialog d = dialog("您当前是企业用户无法订阅");
        assertEquals("切换个人", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Switching stores the login JSON under key login in the login preferences, with type 1
        // and the same id 202. It also updates SystemConst.loginBean and closes this screen.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        String stored = app.getSharedPreferences("login", Context.MODE_PRIVATE).getString("login", "");
        JsonObject login = new com.google.gson.Gson().fromJson(stored, JsonObject.class);
        assertEquals(1, login.get("type").getAsInt());
        assertEquals(202, login.get("id").getAsInt());
        assertTrue(SystemConst.loginBean.getType() == 1);
        assertTrue(a.isDestroyed());
    }

    /** Share names the first job; the owner's poster and share link. */
    @Test
    public void share() {
        show(101, 1, 1);
        // The share subject is the company name, then 在招, the first seed job's title, and 等职位.
        String title = s(rec("companies", 0), "name") + "在招" + s(rec("jobs", 0), "title") + "等职位";
        v(R.id.iv_right1).performClick();
        Intent send = shared();
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // With an empty job id, the share link takes the company form, ending in company/1.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("company/1"));
        show(201, 1, 1);
        v(R.id.btn_poster).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().endsWith("company/1"));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The poster's share button uses the config name as subject, as showSharePosterPopup does.
        assertEquals(s(StubServer.db.getAsJsonObject("config"), "name"), shared().getStringExtra(Intent.EXTRA_SUBJECT));
        v(R.id.btn_share).performClick();
        assertEquals(title, shared().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Before the detail has come (here it failed), share and chat do nothing. */
    @Test
    public void notLoaded() {
        login(101, 1, 1);
        // Company 99 is not in the seed, so the detail fails with 企业不存在, and show's wait for the
        // scroll view is not used.
        CompanyDetailActivity.Companion.skipTo(app, 99);
        a = open(CompanyDetailActivity.class);
        root = a.binding.style1.getRoot();
        toast("企业不存在");
        v(R.id.iv_right1).performClick();
        v(R.id.ll_company_chat).performClick();
        idle();
        assertNull(nextStarted());
    }

    /** No open jobs: count 0, empty list, share titled with the company name. */
    @Test
    public void noJobs() {
        JsonArray jobs = StubServer.db.getAsJsonArray("jobs");
        // Index 3 goes first, so index 2 still names the same record; removing 2 first would shift
        // record 3 down, and the second call would remove record 4 instead.
        jobs.remove(3);
        jobs.remove(2);
        show(101, 1, 2);
        assertEquals("在招职位(0)", ((TabLayout) v(R.id.tab_layout)).getTabAt(1).getText().toString());
        assertEquals(0, ((RecyclerView) v(R.id.rv_company_job)).getAdapter().getItemCount());
        v(R.id.iv_right1).performClick();
        // With no jobs, the share subject is just company 2's name, without the 在招…等职位 wording.
        assertEquals(s(rec("companies", 1), "name"), shared().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Chat with the company's user. */
    @Test
    public void chat() {
        show(101, 1, 1);
        v(R.id.ll_company_chat).performClick();
        // The chat starts after the click returns, so the test waits until an activity start is
        // queued before reading it.
        until(() -> shadowOf((android.app.Application) app).peekNextStartedActivity() != null);
        Intent i = started(ChatActivity.class);
        assertEquals(rec("companies", 0).get("user_id").getAsInt(), i.getIntExtra("user_id", 0));
        assertEquals(s(rec("users", 5), "name"), i.getStringExtra("name"));
    }

    /** A job in the list opens JobDetailActivity. */
    @Test
    public void openJob() {
        show(101, 1, 1);
        // Switches to the jobs tab first, so the list is shown before a row is tapped.
        v(R.id.bt_company_bottom).performClick();
        idle();
        ((RecyclerView) v(R.id.rv_company_job)).getChildAt(1).performClick();
        // Row 1 must open seed jobs record 1, passing its id under JobDetailActivity.ID.
        assertEquals(rec("jobs", 1).get("id").getAsInt(), started(JobDetailActivity.class).getIntExtra(JobDetailActivity.ID, 0));
    }

    /** Past 107dp the title turns white with dark icons, and back above it. */
    @Test
    public void foldTitle() {
        show(101, 1, 1);
        NestedScrollView nsv = v(R.id.nsv);
        View title = v(R.id.csl_title);
        int px = DensityUtil.dp2px(a, 107f);
        nsv.scrollTo(0, px + 1);
        // Confirms the content is tall enough to scroll that far; otherwise the colour checks
        // would run on the unscrolled state.
        assertEquals(px + 1, nsv.getScrollY());
        assertEquals(a.getColor(R.color.color_FFFFFF), ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(R.drawable.back, res(v(R.id.iv_left)));
        assertEquals(R.drawable.share, res(v(R.id.iv_right1)));
        assertEquals(R.drawable.collect, res(v(R.id.iv_right2)));
        // At exactly px the title is translucent again, so the switch needs a scroll strictly past
        // 107 dp: at density 1, 108 px is white and 107 px is not.
        nsv.scrollTo(0, px);
        assertEquals(a.getColor(R.color.translucent_background), ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(R.drawable.back_white, res(v(R.id.iv_left)));
        assertEquals(R.drawable.ic_share_white, res(v(R.id.iv_right1)));
        assertEquals(R.drawable.ic_collect_white, res(v(R.id.iv_right2)));
    }
}
