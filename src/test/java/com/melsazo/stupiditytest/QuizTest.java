/*
 * Drives the app through Robolectric from the launcher menu to the quiz to the result screen by
 * tapping buttons and advancing the main looper's clock. It checks layout sizes, animation angles,
 * the intents each screen starts and the ad lines logged under the "Ads" tag. The helpers chain:
 * launch opens the menu, startQuiz taps start and opens the quiz from the recorded intent, and
 * answer taps an option found through the questions array, then idles two seconds so the next
 * question appears. finishQuiz repeats that twenty times and opens the result screen.
 */
package com.melsazo.stupiditytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** What the app does from the launcher, tapping as a user does, then the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * option() and optionTexts walk the buttons in this order.
     */
    private static final int[] OPTIONS = {R.id.oa, R.id.ob, R.id.oc, R.id.od};

    @Test
    public void launchShowsScaleWithSwingingArrow() {
        MainMenu menu = launch();

        Animation swing = assertScale(menu, R.id.stupidScale, R.id.arrowPoint).getAnimation();
        assertEquals(2000, swing.getDuration());
        assertEquals(Animation.INFINITE, swing.getRepeatCount());
        assertEquals(Animation.REVERSE, swing.getRepeatMode());
        // -80 at 0 ms and +80 at 2000 ms is a two-second sweep across 160 degrees, which the
        // reversing repeat then sweeps back.
        assertEquals(-80, angle(swing, 0), 0.1);
        assertEquals(80, angle(swing, 2000), 0.1);
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        MainMenu menu = launch();
        menu.findViewById(R.id.privacy_policy_btn).performClick();

        // getNextStartedActivity removes the intent it returns from the recorded queue, so a
        // second call gives the next one or null.
        Intent view = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://apps.example/privacy-policy/quiz"), view.getData());
    }

    @Test
    public void startOpensQuizAndFinishesMenu() {
        MainMenu menu = launch();
        menu.findViewById(R.id.start).performClick();

        assertEquals(MainActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void quizShowsFirstQuestionWithPictureAndShuffledOptions() throws Exception {
        MainActivity quiz = startQuiz();

        int question = question(quiz);
        // Element 0 is the question text and elements 1 to 4 are the options. Raw picture fields
        // are numbered from 1, so index 0 expects q1; a missing field throws NoSuchFieldException.
        String[] parts = questions(quiz)[question].split("#@");
        assertBackground(R.raw.class.getField("q" + (question + 1)).getInt(null), quiz.findViewById(R.id.image));
        // The options are compared as sets because the screen shuffles their order.
        assertEquals(new HashSet<>(Arrays.asList(parts).subList(1, 5)), new HashSet<>(optionTexts(quiz)));
        assertEquals("1", text(quiz, R.id.progressText));
        assertEquals(0, ((ProgressBar) quiz.findViewById(R.id.progressBar)).getProgress());
        assertEquals(1, ads("banner loaded"));
    }

    @Test
    public void answerShowsItsColourThenNextQuestionAfterTwoSeconds() {
        MainActivity quiz = startQuiz();
        String first = text(quiz, R.id.qText);

        Button right = option(quiz, true);
        right.performClick();
        assertBackground(R.drawable.button_green, right);
        for (int id : OPTIONS)
            assertFalse(quiz.findViewById(id).isClickable());

        idle(2);
        assertEquals(1, quiz.correctAnswers);
        assertNotEquals(first, text(quiz, R.id.qText));
        assertEquals("2", text(quiz, R.id.progressText));
        // The progress text shows the 1-based question number, while the bar counts answered
        // questions, reaching 5 after one.
        assertEquals(5, ((ProgressBar) quiz.findViewById(R.id.progressBar)).getProgress());
        for (int id : OPTIONS) {
            assertTrue(quiz.findViewById(id).isClickable());
            assertBackground(R.drawable.button_blue, quiz.findViewById(id));
        }
    }

    @Test
    public void interstitialShowsOnceAfterTenthAnswerAndReloads() {
        MainActivity quiz = startQuiz();
        for (int i = 1; i <= 20; i++) {
            answer(quiz, true);
            // Before the tenth answer there is one load and no show. From the tenth on there is
            // exactly one show and two loads, held through answer 20, so no second show happens.
            assertEquals(i < 10 ? 0 : 1, ads("interstitial quiz-interstitial shown"));
            assertEquals(i < 10 ? 1 : 2, ads("interstitial quiz-interstitial loaded"));
        }
    }

    // also checks that no question repeats in a run
    @Test
    public void twentiethAnswerOpensResultWithScoreAndVerdict() {
        MainActivity quiz = startQuiz();
        Set<String> asked = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            asked.add(text(quiz, R.id.qText));
            // The first 15 answers are right and the last 5 wrong; 20 distinct texts mean no
            // question came twice.
            answer(quiz, i < 15);
        }
        assertEquals(20, asked.size());

        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.qTextLayout).getVisibility());
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.oa).getVisibility());
        assertTrue(quiz.isFinishing());
        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // A score of 15 falls in verdict band 1, the 17-to-14 band checked in
        // scoreBandsPickVerdicts.
        assertEquals("Correct answers: 15 - 20\n\n" + quiz.getResources().getStringArray(R.array.result)[1],
                result.getStringExtra("res"));
        assertEquals(15, result.getIntExtra("correctAnswers", -1));

        // Back within the 2 s after the 20th answer leaves the quiz, and no result screen follows
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 19; i++)
            answer(left.get(), true);
        option(left.get(), true).performClick();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        idle(2);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void resultShowsTextAndTurnsArrowToScore() {
        ResultActivity result = finishQuiz(15);

        // The result screen adds the resultaddition string on its own line after the text passed
        // in "res".
        assertEquals("Correct answers: 15 - 20\n\n" + result.getResources().getStringArray(R.array.result)[1]
                + "\n" + result.getString(R.string.resultaddition), text(result, R.id.resultTextResult));
        Animation turn = assertScale(result, R.id.stupidScaleResult, R.id.arrowPointResult).getAnimation();
        assertEquals(5000, turn.getDuration());
        assertTrue(turn.getFillAfter());
        assertEquals(-80, angle(turn, 0), 0.1);
        // The arrow ends 8 degrees below +80 per correct answer: 15 gives -40, 0 gives +80 and 20
        // gives -80.
        assertEquals(80 - 8 * 15, angle(turn, 5000), 0.1);
    }

    @Test
    public void restartOpensMenuAndFinishesResult() {
        ResultActivity result = finishQuiz(20);
        result.findViewById(R.id.restart).performClick();

        assertEquals(MainMenu.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void scoreBandsPickVerdicts() {
        // Built without setup, so calculatedResult runs with no layout or lifecycle.
        MainActivity quiz = new MainActivity();
        // The pairs are the ends of each band: 18–20 → 0, 14–17 → 1, 8–13 → 2, 4–7 → 3, 0–3 → 4.
        int[] scores = {20, 18, 17, 14, 13, 8, 7, 4, 3, 0};
        int[] bands = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4};
        for (int i = 0; i < scores.length; i++)
            assertEquals("score " + scores[i], bands[i], quiz.calculatedResult(scores[i]));
    }

    @Test
    public void wrongAnswerTurnsRedAndCountsAsWrong() {
        MainActivity quiz = startQuiz();
        Button wrong = option(quiz, false);
        wrong.performClick();
        assertBackground(R.drawable.button_red, wrong);

        idle(2);
        assertEquals(0, quiz.correctAnswers);
        assertEquals(1, quiz.wrongAnswers);
    }

    @Test
    @Config(qualifiers = "ru")
    public void russianDeviceShowsRussianScale() {
        assertBackground(R.drawable.ruscale, launch().findViewById(R.id.stupidScale));

        // a result without extras counts as no correct answers
        ResultActivity result = open(ResultActivity.class, null);
        assertBackground(R.drawable.ruscale, result.findViewById(R.id.stupidScaleResult));
        // With no extras the score is 0, so the arrow rests at 80 - 8 × 0 = 80.
        assertEquals(80, angle(result.findViewById(R.id.arrowPointResult).getAnimation(), 5000), 0.1);
    }

    private static MainMenu launch() {
        return open(MainMenu.class, null);
    }

    /** Starts an activity and lets it lay out, as Android would. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Work that setup leaves posted to the main looper stays pending until the looper is
        // idled, so it runs here before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the activity that the given one asked for. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If nothing was started the intent is null and this fails with a NullPointerException.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static MainActivity startQuiz() {
        MainMenu menu = launch();
        menu.findViewById(R.id.start).performClick();
        return next(menu, MainActivity.class);
    }

    private static ResultActivity finishQuiz(int correct) {
        MainActivity quiz = startQuiz();
        for (int i = 0; i < 20; i++)
            answer(quiz, i < correct);
        return next(quiz, ResultActivity.class);
    }

    private static String[] questions(Activity quiz) {
        return quiz.getResources().getStringArray(R.array.questions);
    }

    /** The index of the question on screen, found by its text. */
    private static int question(Activity quiz) {
        String[] questions = questions(quiz);
        for (int i = 0; i < questions.length; i++)
            if (questions[i].startsWith(text(quiz, R.id.qText) + "#@"))
                return i;
        throw new AssertionError("not a question: " + text(quiz, R.id.qText));
    }

    private static Button option(Activity quiz, boolean right) {
        // Element 1 of the question's entry is the right answer. With right false, the first other
        // button in OPTIONS order is returned.
        String answer = questions(quiz)[question(quiz)].split("#@")[1];
        for (int id : OPTIONS)
            if (text(quiz, id).equals(answer) == right)
                return quiz.findViewById(id);
        throw new AssertionError("no such option");
    }

    private static void answer(Activity quiz, boolean right) {
        option(quiz, right).performClick();
        // Two seconds lets the delayed step after a tap run, so the next question shows before the
        // next answer.
        idle(2);
    }

    private static List<String> optionTexts(Activity quiz) {
        List<String> texts = new ArrayList<>();
        for (int id : OPTIONS)
            texts.add(text(quiz, id));
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        // idleFor moves the paused looper's clock forward and runs every task due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int ads(String message) {
        int count = 0;
        // The count covers every matching line logged so far in the test, so the values the tests
        // check are running totals.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads"))
            if (item.msg.equals(message))
                count++;
        return count;
    }

    /** The English scale, full width and half as high, with its arrow a twelfth wide and a quarter high. */
    private static View assertScale(Activity screen, int scaleId, int arrowId) {
        // Sizes use integer division. For example, a 480 px width expects a 480 × 240 scale and a
        // 40 × 120 arrow.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        View scale = screen.findViewById(scaleId);
        assertEquals(width, scale.getLayoutParams().width);
        assertEquals(width / 2, scale.getLayoutParams().height);
        assertBackground(R.drawable.engscale, scale);
        View arrow = screen.findViewById(arrowId);
        assertEquals(width / 12, arrow.getLayoutParams().width);
        assertEquals(width / 4, arrow.getLayoutParams().height);
        return arrow;
    }

    private static void assertBackground(int resId, View view) {
        // getCreatedFromResId names the resource the drawable was inflated from, so this compares
        // resources rather than pixels.
        assertEquals(resId, shadowOf(view.getBackground()).getCreatedFromResId());
    }

    /** The angle in degrees that the animation turns to the given time after its start. */
    private static float angle(Animation animation, long time) {
        // With start time 0, the time argument is the elapsed milliseconds.
        animation.setStartTime(0);
        Transformation transformation = new Transformation();
        animation.getTransformation(time, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // For a rotation, MSKEW_Y holds the sine and MSCALE_X the cosine, so atan2 gives the angle
        // whatever the pivot's translation. For example, 90 degrees gives sine 1 and cosine 0.
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }
}
