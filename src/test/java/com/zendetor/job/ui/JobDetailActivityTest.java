/*
 * Drives JobDetailActivity under Robolectric against the stub backend, one scenario per test. Each
 * test calls show, which stores a login and a layout style, launches the job through skipTo and
 * waits until the screen has loaded or closed; the test then clicks views and checks texts,
 * visibility, toasts, dialogs and the intents the screen started. The helpers head and bar pick
 * style-specific views from mStyle, so the same assertions cover styles 1 to 3. Several tests call
 * show more than once, and each call opens a new activity against the same stub data, so a collect
 * or an application made earlier is seen on reopening.
 */
package com.zendetor.job.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zendetor.job.R;
import com.zendetor.job.bean.JobDetailInterestBean;
import com.zendetor.job.bean.request.ScreeningRequest;
import com.zendetor.job.databinding.BottomJobDetailBinding;
import com.zendetor.job.stub.StubServer;
import com.zendetor.job.ui.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobDetailActivityTest extends ScreenTest {
    /**
     * Exact alert messages expected by prompts: the first for a click with no stored login, the
     * second for a click from a company account.
     */
    static final String LOGIN = "请先登录后再进行此操作", COMPANY = "当前为企业账号，请登录个人账号";

    /**
     * Logs in as user (0 for none) with the given job style and company style 1, then starts the
     * job the way the app does: skipTo queues the start request and open builds the activity from
     * it. The wait ends when the header has been attached to a parent, meaning the detail loaded,
     * or when the activity is finishing, as for a deleted job. The extra idle gives follow-up
     * answers time to arrive.
     */
    JobDetailActivity show(int user, int style, int job) {
        login(user, style, 1);
        JobDetailActivity.skipTo(app, job);
        JobDetailActivity a = open(JobDetailActivity.class);
        until(() -> a.isFinishing() || head(a).getParent() != null);
        idle();
        return a;
    }

    static View head(JobDetailActivity a) {
        // Any mStyle other than 1 or 2 falls through to the style 3 binding.
        return a.mStyle == 1 ? a.mHeaderJobDetailBinding.getRoot() : a.mStyle == 2 ? a.mHeaderJobDetail2Binding.getRoot() : a.mHeaderJobDetail3Binding.getRoot();
    }

    /** The style's dial, chat and apply views. */
    static View[] bar(JobDetailActivity a) {
        // In every style, index 0 is dial, 1 is chat and 2 is apply, so tests can use bar(a)[2]
        // without knowing the style's field names.
        BottomJobDetailBinding b = a.binding.bottomJobDetail;
        return a.mStyle == 1 ? new View[]{b.cslDial, b.cslChat, b.btJobBottom} : a.mStyle == 2
                ? new View[]{b.btJobBottomDial2, b.cslChat2, b.btJobBottomSend2} : new View[]{b.btJobBottomDial3, b.cslChat3, b.btJobBottomSend3};
    }

    /**
     * Each call consumes one intent from the started-activity queue, so consecutive calls match
     * consecutive launches. The one-element array lets the lambda keep the intent it found.
     */
    Intent started(Class<?> cls) {
        Intent[] i = new Intent[1];
        // The i[0] != null test comes first so that until's final re-check after waiting does not
        // pull and discard a second intent.
        until(() -> i[0] != null || (i[0] = nextStarted()) != null);
        assertEquals(cls.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Fails the test unless Robolectric's most recent dialog is still showing.
     */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** Style 1: fields, chips, welfare, company block, map preview, ads, related jobs; plain address without location. */
    @Test
    public void show() {
        // Expected description, share link and contact count are read back from StubServer.db, so
        // those assertions follow the seed data.
        JobDetailActivity a = show(101, 1, 1);
        var h = a.mHeaderJobDetailBinding;
        String t = texts(h.getRoot());
        // texts emits each visible TextView depth first, one per line, so the prefix fixes the
        // first five header texts in layout order.
        assertTrue(t, t.startsWith("Android开发工程师\n15-25K\n天河区·珠江新城\n3-5年\n本科\n"));
        assertEquals("五险一金\n双休\n年终奖\n", texts(h.lvWelfare));
        assertEquals(StubServer.db.getAsJsonArray("jobs").get(0).getAsJsonObject().get("content").getAsString(), text(h.tvJobContent));
        assertEquals("广州星辰科技有限公司\n会员企业\n上市公司·高新企业\n100-499人·天河区\n", texts(h.cslJobCompany));
        // With a location, the address line is hidden and the map preview shows the address; job 3
        // below shows the opposite case.
        assertEquals(View.GONE, h.tvJobAddress.getVisibility());
        assertEquals("天河区花城大道88号\n", texts(h.mapView));
        // Ads arrive asynchronously, so this polls until the header and footer ad containers each
        // hold exactly one child.
        until(() -> h.ad.getChildCount() == 1 && a.mFooterJobDetailBinding.ad.getChildCount() == 1);
        List<String> related = new ArrayList<>();
        for (Object o : ((com.zendetor.job.adapter.BinderAdapter) a.binding.rl.getAdapter()).getData())
            related.add(((JobDetailInterestBean.Items) o).getTitle());
        assertEquals(List.of("Java后端工程师", "UI设计师"), related);
        assertEquals("申请职位", text(bar(a)[2]));

        // Opens a second activity, on job 3, keeping only its header binding.
        var h3 = show(101, 1, 3).mHeaderJobDetailBinding;
        assertEquals(View.GONE, h3.mapView.getVisibility());
        assertEquals("越秀区北京路100号", text(h3.tvJobAddress));
        assertEquals("广州悦行贸易有限公司\n", texts(h3.tvJobRecruiterCompany));
        assertEquals("广州悦行贸易有限公司\n定制服务\n20-99人·越秀区\n", texts(h3.cslJobCompany));
    }

    /** Styles 2 and 3: one-line summary, own bottom bar, alert title; map in 3 only. */
    @Test
    public void styles() {
        JobDetailActivity a = show(101, 2, 1), b = show(101, 3, 1);
        assertEquals("天河区·珠江新城·3-5年·本科", text(a.mHeaderJobDetail2Binding.tvJobInfo));
        assertEquals("职达人提醒：", text(a.mHeaderJobDetail2Binding.tvJobAlertTitle));
        // Reads the style 2 bottom bar's three labels in layout order.
        assertEquals("沟通\n电话\n投简历\n", texts(a.binding.bottomJobDetail.stlye2));
        assertEquals(View.GONE, a.binding.bottomJobDetail.style1.getVisibility());
        assertEquals("天河区·珠江新城·3-5年·本科", text(b.mHeaderJobDetail3Binding.tvJobInfo));
        assertEquals("天河区花城大道88号\n", texts(b.mHeaderJobDetail3Binding.mapView));
        assertEquals("投简历", text(bar(b)[2]));
        assertEquals(View.VISIBLE, b.binding.bottomJobDetail.stlye3.getVisibility());
    }

    /** A deleted job toasts and closes. */
    @Test
    public void deleted() {
        // Job 99 never attaches a header; show still returns because its wait also accepts a
        // finishing activity.
        JobDetailActivity a = show(101, 1, 99);
        toast("职位被删除啦！");
        assertTrue(a.isFinishing());
    }

    /** An expired job: disabled "职位已过期", no share, report, collect, call or chat, in every style. */
    @Test
    public void expired() {
        // Repeats the check in all three styles; bar picks each style's own views.
        for (int s = 1; s <= 3; s++) {
            JobDetailActivity a = show(101, s, 5);
            View[] v = bar(a);
            assertEquals("职位已过期", text(v[2]));
            assertFalse(v[2].isEnabled());
            // The title icons ivRight1, ivRight2 and ivRight3 are the share, report and collect
            // actions clicked in the tests below.
            for (View g : new View[]{v[0], v[1], a.binding.titleJobDetail.ivRight1, a.binding.titleJobDetail.ivRight2, a.binding.titleJobDetail.ivRight3})
                assertEquals(View.GONE, g.getVisibility());
        }
    }

    /** Fold and unfold the long description. */
    @Test
    public void fold() {
        var h = show(101, 1, 1).mHeaderJobDetailBinding;
        assertEquals(View.VISIBLE, h.tvJobContentAll.getVisibility());
        // Collapsed, the description is capped at 8 lines. Expanded, the cap exceeds the line
        // count, so the whole text shows.
        assertEquals(8, h.tvJobContent.getMaxLines());
        h.tvJobContentAll.performClick();
        assertEquals("收起", text(h.tvJobContentAll));
        assertTrue(h.tvJobContent.getMaxLines() > h.tvJobContent.getLineCount());
        h.tvJobContentAll.performClick();
        assertEquals("查看全部", text(h.tvJobContentAll));
        assertEquals(8, h.tvJobContent.getMaxLines());
    }

    /** Collect, then the status loaded on reopening makes the icon uncollect. */
    @Test
    public void collect() {
        // Three separate activities open the same job. The second finds the job collected by the
        // first and uncollects it, and the third collects it again, so the status is loaded from
        // the server, not kept in the activity.
        show(101, 1, 1).binding.titleJobDetail.ivRight3.performClick();
        toast("收藏成功");
        show(101, 1, 1).binding.titleJobDetail.ivRight3.performClick();
        toast("取消收藏成功");
        show(101, 1, 1).binding.titleJobDetail.ivRight3.performClick();
        toast("收藏成功");
    }

    /** Report from the title icon, the header link and the alert's span. */
    @Test
    public void report() {
        JobDetailActivity a = show(101, 1, 1);
        // The title icon passes the job id and title. The header link below is only checked for
        // its target class.
        a.binding.titleJobDetail.ivRight2.performClick();
        Intent i = started(ReportActivity.class);
        assertEquals(1, i.getIntExtra("job_id", 0));
        assertEquals("Android开发工程师", i.getStringExtra("title"));
        a.mHeaderJobDetailBinding.tvJobReport.performClick();
        started(ReportActivity.class);
        TextView alert = show(101, 2, 1).mHeaderJobDetail2Binding.tvJobAlert;
        Spanned t = (Spanned) alert.getText();
        // Takes the first clickable span in the style 2 alert text and checks that it covers
        // exactly the report phrase.
        ClickableSpan span = t.getSpans(0, t.length(), ClickableSpan.class)[0];
        assertEquals("请立即举报！", t.subSequence(t.getSpanStart(span), t.getSpanEnd(span)).toString());
        // Calls the span's onClick directly with the alert view, in place of a tap on that text.
        span.onClick(alert);
        assertEquals(1, started(ReportActivity.class).getIntExtra("company_id", 0));
    }

    /** Share the job with its title and link. */
    @Test
    public void share() {
        show(101, 1, 1).binding.titleJobDetail.ivRight1.performClick();
        // Read with nextStarted because a chooser intent is identified by its action rather than a
        // component, which started would assert.
        Intent i = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        String s = ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text begins with company and title, then the description, and ends with a
        // line holding the config's share_url followed by job/1.
        assertTrue(s, s.startsWith("广州星辰科技有限公司正在职达人招聘【Android开发工程师】\n岗位职责：\n1. ") && s.endsWith("\n" + StubServer.db.getAsJsonObject("config").get("share_url").getAsString() + "job/1"));
    }

    /** Call: privacy number, remaining count, dial, countdown to expiry. */
    @Test
    public void call() {
        JobDetailActivity a = show(101, 1, 1);
        // Read before the click; the dialog should report one fewer remaining contact, since this
        // call uses one.
        int left = StubServer.db.getAsJsonArray("users").get(0).getAsJsonObject().get("contact_left").getAsInt();
        bar(a)[0].performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_phone) != null);
        Dialog d = dialog();
        assertEquals("13800138000", text(d.findViewById(R.id.tv_privacy_phone)));
        assertEquals("今日剩余可联系次数：" + (left - 1) + "家", text(d.findViewById(R.id.tv_privacy_tips)));
        // The pattern accepts 30:00 down to 29:50, because the countdown may have run a few
        // seconds before this check.
        assertTrue(text(d.findViewById(R.id.tv_privacy_expire)).matches("有效期 (30:00|29:5\\d)"));
        d.findViewById(R.id.bt_dialog_call).performClick();
        Intent i = nextStarted();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:13800138000", i.getDataString());
        // Tapping call both starts the dial intent and closes the dialog.
        assertFalse(d.isShowing());
        later(600);
        bar(a)[0].performClick();
        // Waits for a second dialog distinct from d, so the checks below do not read the closed
        // first one.
        until(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_call) != null);
        Dialog d2 = dialog();
        // Advances the looper clock 30 minutes plus one second, past the 30:00 validity, so the
        // countdown stops at 00:00 and the call button turns into a disabled expired label.
        later(30 * 60 * 1000 + 1000);
        assertEquals("有效期 00:00", text(d2.findViewById(R.id.tv_privacy_expire)));
        assertEquals("已过期", text(d2.findViewById(R.id.bt_dialog_call)));
        assertFalse(d2.findViewById(R.id.bt_dialog_call).isEnabled());
    }

    /** Contact limit used up: no number, call disabled; bad number: toast, no dialog. */
    @Test
    public void callLimitAndBadNumber() {
        // User 104 has no contacts left; the dialog still opens, with an empty number, no
        // countdown and a disabled call button.
        bar(show(104, 1, 1))[0].performClick();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_tips) != null);
        Dialog d = dialog();
        assertEquals("", text(d.findViewById(R.id.tv_privacy_phone)));
        assertEquals("今日可联系次数已用完", text(d.findViewById(R.id.tv_privacy_tips)));
        assertEquals(View.GONE, d.findViewById(R.id.tv_privacy_expire).getVisibility());
        assertFalse(d.findViewById(R.id.bt_dialog_call).isEnabled());
        d.dismiss();
        // Job 4's bad number gives only a toast. The latest dialog is still the dismissed d, so a
        // newly shown dialog would fail the final assertion.
        bar(show(101, 1, 4))[0].performClick();
        toast("手机号异常");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Chat opens with the job's recruiter. */
    @Test
    public void chat() {
        bar(show(101, 1, 1))[1].performClick();
        Intent i = started(ChatActivity.class);
        assertEquals(201, i.getIntExtra("user_id", 0));
        assertEquals(1, i.getIntExtra("job_id", 0));
    }

    /** Apply with auto-send: "已投递", success dialog with the resume's email; still applied on reopening. */
    @Test
    public void apply() {
        // Style 3 with the config's auto_send as seeded sends the resume at once; applyConditions
        // covers auto_send off.
        View send = bar(show(101, 3, 1))[2];
        send.performClick();
        until(() -> "已投递".equals(text(send)));
        assertFalse(send.isEnabled());
        assertEquals("简历已发送给招聘方，回复将发到您的邮箱：zhangsan@example.com", text(dialog().findViewById(R.id.tv_content)));
        // Reopening loads the applied state, so the button is disabled again without a click.
        View again = bar(show(101, 3, 1))[2];
        until(() -> "已投递".equals(text(again)));
        assertFalse(again.isEnabled());
    }

    /** Auto-send off: ApplyConditionActivity with the job. */
    @Test
    public void applyConditions() {
        // Set before show because login's App.load reads the config from the stub.
        StubServer.db.getAsJsonObject("config").addProperty("auto_send", false);
        bar(show(101, 1, 1))[2].performClick();
        // The request must carry exactly job 1 and user 101.
        ScreeningRequest r = (ScreeningRequest) started(ApplyConditionActivity.class).getSerializableExtra("request");
        assertArrayEquals(new int[]{1}, r.getJobs());
        assertEquals(101, r.getUser_id());
    }

    /** Resume branches: no default, none, failing check (dialog -> BasicPersonInfoActivity). */
    @Test
    public void applyResumeBranches() {
        // Three users, one branch each: no default resume opens ConfirmBasicPersonInfoActivity, no
        // resume opens BasicPersonInfoActivity, and a failing check shows a dialog.
        bar(show(105, 1, 1))[2].performClick();
        started(ConfirmBasicPersonInfoActivity.class);
        bar(show(103, 1, 1))[2].performClick();
        started(BasicPersonInfoActivity.class);
        bar(show(102, 1, 1))[2].performClick();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tips) != null);
        Dialog d = dialog();
        // The dialog lists each missing resume field on its own line.
        assertEquals("邮箱未填写\n期望职位未填写", text(d.findViewById(R.id.tv_dialog_tips)));
        d.findViewById(R.id.bt_dialog).performClick();
        assertEquals(JobDetailActivity.REQUEST_ACCOUNT, started(BasicPersonInfoActivity.class).getIntExtra("type", 0));
        assertFalse(d.isShowing());
    }

    /** Guards: not logged in and company accounts get their prompts, and nothing is sent. */
    @Test
    public void guards() {
        // User 0 stores no login; every one of the five controls, including report, must ask for a
        // login.
        JobDetailActivity a = show(0, 2, 1);
        View[] b = bar(a);
        prompts(LOGIN, a.binding.titleJobDetail.ivRight2, a.binding.titleJobDetail.ivRight3, b[0], b[1], b[2]);
        // A company account (201) must be refused collect, call, chat and apply; report is not
        // checked for it.
        a = show(201, 1, 1);
        b = bar(a);
        prompts(COMPANY, a.binding.titleJobDetail.ivRight3, b[0], b[1], b[2]);
        // None of the guarded clicks may have started an activity.
        assertNull(nextStarted());
    }

    /**
     * For each view, requires that the click creates a new alert dialog whose message is exactly
     * msg. Dismissing it afterwards keeps the next view's check independent.
     */
    static void prompts(String msg, View... views) {
        for (View v : views) {
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            v.performClick();
            idle();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(before, d);
            assertEquals(msg, shadowOf(d).getMessage().toString());
            d.dismiss();
        }
    }

    /** The header company block opens the company. */
    @Test
    public void company() {
        show(101, 1, 1).mHeaderJobDetailBinding.cslJobCompany.performClick();
        // The company block opens CompanyDetailActivity with id 1.
        assertEquals(1, started(CompanyDetailActivity.class).getIntExtra("id", 0));
    }

    /** A related job opens its detail. */
    @Test
    public void related() {
        JobDetailActivity a = show(101, 1, 1);
        // findViewHolderForAdapterPosition returns null for an item not laid out yet, so the list
        // is scrolled to it and the looper is advanced 100 ms before the lookup.
        a.binding.rl.scrollToPosition(1);
        later(100);
        a.binding.rl.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The item at adapter position 1 must open job 2's detail.
        assertEquals(2, started(JobDetailActivity.class).getIntExtra(JobDetailActivity.ID, 0));
    }

    /** A tap on the map preview opens the map at the job's location. */
    @Test
    public void map() {
        show(101, 1, 1).mHeaderJobDetailBinding.mapView.performClick();
        Intent i = started(MapActivity.class);
        // Coordinates are compared within 1e-9.
        assertEquals(23.1192, i.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(113.3245, i.getDoubleExtra("lng", 0), 1e-9);
    }
}
