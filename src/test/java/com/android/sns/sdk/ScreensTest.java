/*
 * Tests the screens the SDK shows on the game activity: the privacy, proto and about dialogs for
 * 703–705, the exit dialog for 1000, the cover view, the hint dialog, the age icon for 701/702,
 * the overlay button and the rating prompt. Before each test, the application field of
 * ContextManager is cleared and init is called with this test's Application. Helpers find views by
 * resource id name, and click waits after each tap so that posted work can run.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import com.android.sns.sdk.base.manager.ContextManager;
import java.lang.reflect.Field;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends SdkTestCase {

    /**
     * ContextManager is a static singleton that binds to the first test's Application only; bind
     * it to this test's Application as a fresh process would, so the SDK uses this test's game.
     */
    @Before
    public void bindContextManagerToThisApplication() throws Exception {
        // The field is cleared by reflection before init, so init sees no bound application.
        Field app = ContextManager.class.getDeclaredField("application");
        app.setAccessible(true);
        app.set(ContextManager.getInstance(), null);
        ContextManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static int id(Activity a, String name) {
        // Returns 0 when no id has that name, and findViewById(0) then finds nothing.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static String text(Dialog d, Activity a, String name) {
        return ((TextView) d.findViewById(id(a, name))).getText().toString();
    }

    private static String law(String name) throws Exception {
        // Reads the law text from stubs/data and trims it; callers also remove line breaks to
        // match the dialog.
        return new String(Files.readAllBytes(Paths.get("stubs/data/law_" + name + ".txt")), StandardCharsets.UTF_8).trim();
    }

    private static ViewGroup content(Activity a) {
        // The activity's root content frame, where the SDK adds its icon and overlay views.
        return a.findViewById(android.R.id.content);
    }

    private void click(Dialog d, Activity a, String name) {
        d.findViewById(id(a, name)).performClick();
        // Waits a second after the click so that dialogs or tasks posted by the click have run.
        settle(1000);
    }

    @Test
    public void privacyAndProtoMessagesShowTheCachedTextAndConfirmDismisses() throws Exception {
        Activity game = startGame();
        send("703", "", "");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("隐私政策", text(d, game, "dialog_detail_title"));
        // StreamUtil.readString drops the line breaks of the cached file
        assertEquals(law("privacy").replace("\n", ""), text(d, game, "dialog_detail_content"));
        click(d, game, "dialog_btn_detail_confirm");
        assertFalse(d.isShowing());

        send("704", "", "");
        Dialog p = ShadowDialog.getLatestDialog();
        // 704 builds a new dialog instead of reusing the one for 703.
        assertNotSame(d, p);
        assertEquals("用户协议", text(p, game, "dialog_detail_title"));
        assertEquals(law("proto").replace("\n", ""), text(p, game, "dialog_detail_content"));
    }

    @Test
    public void withoutTheCachedFileNoDialogShowsAndTheLoadTaskClearsTheFlag() {
        Activity game = startGame();
        Dialog before = ShadowDialog.getLatestDialog();
        // After start-up, the privacy flag in the "imp" prefs is set; the cached file under
        // filesDir/proto is then deleted.
        assertTrue(PrefsUtil.getBoolean(game, "imp", "privacy"));
        assertTrue(new File(game.getFilesDir() + "/proto", "privacy").delete());
        send("703", "", "");
        // Without the file, 703 shows nothing, so the latest dialog is still the one from before.
        assertSame(before, ShadowDialog.getLatestDialog());
        // The load task is run directly on this thread and must leave the flag false.
        new SnsDialog.ProtoLoadTask(game, "privacy").run();
        assertFalse(PrefsUtil.getBoolean(game, "imp", "privacy"));
    }

    @Test
    public void aboutDialogShowsTheCompanyAndItsButtonsOpenThePolicies() {
        Activity game = startGame();
        send("705", "", "");
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertTrue(text(about, game, "dialog_about_content").contains("公司名称:SNS Games Co."));
        click(about, game, "dialog_btn_about_privacy");
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotSame(about, privacy);
        assertEquals("隐私政策", text(privacy, game, "dialog_detail_title"));
        // The about dialog stays open while its buttons open the policy dialogs over it.
        click(about, game, "dialog_btn_about_proto");
        assertEquals("用户协议", text(ShadowDialog.getLatestDialog(), game, "dialog_detail_title"));
        assertTrue(about.isShowing());
    }

    @Test
    public void exitDialogCancelKeepsTheGameAndConfirmFinishesIt() {
        Activity game = startGame();
        send("1000", "", "");
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(exit).getTitle().toString());
        // The negative button only dismisses; the positive button of a second, new dialog finishes
        // the game.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(500);
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());

        settle(3000);
        send("1000", "", "");
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(exit, again);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(500);
        assertTrue(game.isFinishing());
    }

    /**
     * txtColor maps view id names to text colours, and drawable maps view id names to drawable
     * names; the tests remove parts of this to change the cover.
     */
    private static final String COVER = "{\"txtColor\":{\"decompose_app_name_info\":\"#000000\","
            + "\"decompose_copyright_info\":\"#000000\",\"decompose_registration_info\":\"#000000\","
            + "\"decompose_company_info\":\"#000000\",\"decompose_checkbox_desc\":\"#000000\","
            + "\"decompose_checkbox_desc_act\":\"#0000ff\"},\"drawable\":{\"decompose_cover_bg\":\"decompose_cover_bg\","
            + "\"decompose_policy_btn\":\"decompose_policy_btn\",\"decompose_more_btn\":\"decompose_more_btn\","
            + "\"decompose_start_btn\":\"decompose_start_btn\",\"decompose_checkbox\":\"decompose_checkbox\"}}";

    @Test
    public void coverStaysUntilTheBoxIsTickedAndStartIsTapped() throws Exception {
        Activity game = startGame();
        CoverView cover = new CoverView(game, new JSONObject(COVER));
        final boolean[] done = {false};
        // The listener's flag shows whether the cover reported completion.
        cover.addCompletionListener(new ActivityEventListener.Completion() {
            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        cover.handleActivity(game);
        settle(500);
        View start = game.findViewById(id(game, "decompose_start_btn"));
        assertNotNull(start);
        assertTrue(((TextView) game.findViewById(id(game, "decompose_company_info"))).getText().toString()
                .endsWith("SNS Games Co."));
        // the server answers 400 and 902 with "0,0,0": box ticked with its row hidden, more hidden
        CheckBox box = game.findViewById(id(game, "decompose_checkbox"));
        assertTrue(box.isChecked());
        assertEquals(View.GONE, game.findViewById(id(game, "decompose_checkbox_layout")).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(id(game, "decompose_more_btn")).getVisibility());

        // The box starts ticked, so this click unticks it; tapping start then gives the toast and
        // leaves the cover in place.
        box.performClick();
        start.performClick();
        settle(500);
        assertEquals("请先阅读隐私政策并确认勾选.", ShadowToast.getTextOfLatestToast());
        assertNotNull(game.findViewById(id(game, "decompose_start_btn")));
        assertFalse(done[0]);

        // The policy button opens the about dialog with its proto button.
        game.findViewById(id(game, "decompose_policy_btn")).performClick();
        settle(1500);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertNotNull(about.findViewById(id(game, "dialog_btn_about_proto")));

        // Ticked again, start completes the cover and removes its views.
        box.performClick();
        start.performClick();
        settle(500);
        assertTrue(done[0]);
        assertEquals(null, game.findViewById(id(game, "decompose_start_btn")));
    }

    @Test
    public void coverWithoutColoursShowsInBlackAndOneThatCannotShowLetsTheFlowGoOn() throws Exception {
        Activity game = startGame();
        JSONObject noColours = new JSONObject(COVER);
        // With no txtColor entry, the description falls back to black.
        noColours.remove("txtColor");
        new CoverView(game, noColours).handleActivity(game);
        TextView desc = game.findViewById(id(game, "decompose_checkbox_desc"));
        assertEquals(Color.BLACK, desc.getCurrentTextColor());
        ((Spanned) desc.getText()).getSpans(0, desc.length(), LinkText.LinkSpan.class)[0].updateDrawState(new TextPaint());

        final boolean[] done = {false};
        // An empty config cannot show a cover; completion is reported at once, within
        // handleActivity, without waiting.
        CoverView broken = new CoverView(game, new JSONObject("{}"));
        broken.addCompletionListener(() -> done[0] = true);
        broken.handleActivity(game);
        assertTrue(done[0]);
    }

    @Test
    public void hintDialogButtonsDoWhatTheirTextsSay() {
        Activity game = startGame();
        final String[] heard = {null};
        // The negative button calls onFinish and the positive calls onSuccess; the asserts compare
        // the recorded word with each button's text, so the buttons must show the texts set here.
        Dialog hint = new SnsDialog.DialogBuilder().setTitle("t").setContent("c")
                .setPositiveText("yes").setNegativeText("no")
                .setCallback(new NoOpListener() {
                    @Override
                    public void onSuccess() {
                        heard[0] = "yes";
                    }

                    @Override
                    public void onFinish() {
                        heard[0] = "no";
                    }
                }).createHintDialog(game);
        hint.show();
        Button positive = hint.findViewById(id(game, "dialog_hint_positive"));
        Button negative = hint.findViewById(id(game, "dialog_hint_negative"));
        negative.performClick();
        assertEquals(negative.getText().toString(), heard[0]);
        positive.performClick();
        assertEquals(positive.getText().toString(), heard[0]);
    }

    @Test
    public void ageIconShowsAtTheGameSetPositionOpensTheAgeTextAndHides() throws Exception {
        Activity game = startGame();
        // 701 adds the age icon to the content frame; the test finds it by its translation of (20,
        // 40).
        send("701", "", "");
        ImageView icon = null;
        ViewGroup c = content(game);
        for (int i = 0; i < c.getChildCount(); i++) {
            View v = c.getChildAt(i);
            if (v instanceof ImageView && v.getTranslationX() == 20f && v.getTranslationY() == 40f) {
                icon = (ImageView) v;
            }
        }
        assertNotNull(icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The icon's image must come from the mipmap named "twelve".
        assertEquals(game.getResources().getIdentifier("twelve", "mipmap", game.getPackageName()),
                shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        settle(1500);
        assertTrue(text(ShadowDialog.getLatestDialog(), game, "dialog_detail_content").equals(law("appropriate").replace("\n", "")));
        // 702 hides the icon with GONE rather than removing it.
        send("702", "", "");
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void overlayButtonShowsItsImageAtItsRatioSizeAndBoundedOffset() throws Exception {
        Activity game = startGame();
        // Width, height, x and y are fractions of the screen size.
        ButtonOverlay button = new ButtonOverlay(new JSONObject(
                "{\"btn_name\":\"sns_overlay_btn\",\"width\":0.2,\"height\":0.1,\"x\":0.5,\"y\":0.95,\"id\":\"b1\"}"));
        button.renderOn(game);
        settle(1000);
        // The test reads the button's imageView field directly.
        ImageView image = button.imageView;
        assertSame(content(game), image.getParent());
        assertNotNull(image.getDrawable());
        int w = ScreenUtil.getScreenWidth(game);
        int h = ScreenUtil.getScreenHeight(game);
        assertEquals((int) (w * 0.2), image.getLayoutParams().width);
        assertEquals((int) (h * 0.1), image.getLayoutParams().height);
        assertEquals(w * 0.5, image.getTranslationX(), 0.01);
        // y 0.95 would put the button's bottom off the screen: it stops at the bottom edge
        assertEquals(h - (int) (h * 0.1), image.getTranslationY(), 0.01);
    }

    @Test
    public void ratingPromptComesBackAfterCancelAndYesStoresTheFlagAndOpensTheStore() {
        Activity game = startGame();
        // The prompt cannot be dismissed by cancelling; its cancel button closes it and leaves the
        // fscs flag false, so a later prompt shows a new dialog.
        CommentStarDialog.promptRating(game);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertFalse(shadowOf(first).isCancelable());
        click(first, game, "commet_star_cancel");
        assertFalse(first.isShowing());
        assertFalse(PrefsUtil.getBoolean(game, "imp", "fscs"));

        CommentStarDialog.promptRating(game);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        // Yes stores fscs and calls toChannelAppStore; once fscs is set, prompting again shows no
        // new dialog.
        click(second, game, "commet_star_yes");
        assertTrue(PrefsUtil.getBoolean(game, "imp", "fscs"));
        assertTrue(printed(), printed().contains("toChannelAppStore"));
        CommentStarDialog.promptRating(game);
        assertSame(second, ShadowDialog.getLatestDialog());
    }
}
