/*
 * Runs a twenty-question quiz. init loads the question and result string arrays, shuffles an index
 * permutation and wires the four answer buttons, then makeLvl shows the question that the current
 * index picks. A tap locks the buttons and checkAnswer colours the chosen one. Two seconds later a
 * step posted on handler counts the answer, advances index and questionNum, and restores the
 * buttons. It then either builds the next level or, on the twentieth answer, hands the score to
 * ResultActivity. A banner ad loads at start, and one interstitial is offered once ten answers
 * have been counted.
 */
package com.melsazo.stupiditytest;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private InterstitialAd mInterstitialAd;

    private AdView mAdView;

    /**
     * Counts answered questions for the interstitial. It is never reset, so the equality check in
     * the delayed step matches only once, on the tenth answer.
     */
    int lvlsCompleateToShowAd=0;

    Button oa, ob, oc, od;
    // Declaring Your View and Variables



    TextView progressText;

    LinearLayout image, qTextLayout;

    ProgressBar pb;
    /**
     * Raised by 5 per answer, so twenty answers bring the bar to 100.
     */
    int progressVal = 0;

    TextView questionText;

    ViewGroup.LayoutParams imageParams;


    /**
     * Position in randomUniqueArray of the current question. It rises by one per answer and
     * reaches 19 on the last question, so questionsArray needs at least twenty entries.
     */
    int index = 0;

    /**
     * Text of the correct option for the current question. makeLvl sets it, and checkAnswer
     * compares the tapped button's text against it.
     */
    String answer = "";

    /**
     * 1-based number of the question on screen. When it is 20, the delayed step shows the result
     * instead of loading another level.
     */
    int questionNum = 1;


    int correctAnswers = 0, wrongAnswers = 0;

    /**
     * Runs the step 2 s after each answer; onDestroy drops a step still pending.
     */
    Handler handler = new Handler();


    //IMAGES
    int[] imgs = {
            // 1-10
            R.raw.q1, R.raw.q2, R.raw.q3, R.raw.q4, R.raw.q5, R.raw.q6, R.raw.q7, R.raw.q8, R.raw.q9, R.raw.q10,
            // 11-20
            R.raw.q11, R.raw.q12, R.raw.q13, R.raw.q14, R.raw.q15, R.raw.q16, R.raw.q17, R.raw.q18, R.raw.q19, R.raw.q20,
            // 21-30
            R.raw.q21, R.raw.q22, R.raw.q23, R.raw.q24, R.raw.q25, R.raw.q26, R.raw.q27, R.raw.q28, R.raw.q29, R.raw.q30,
            // 31-40
            R.raw.q31, R.raw.q32, R.raw.q33, R.raw.q34, R.raw.q35, R.raw.q36, R.raw.q37, R.raw.q38, R.raw.q39, R.raw.q40,
            // 41-50
            R.raw.q41, R.raw.q42, R.raw.q43, R.raw.q44, R.raw.q45, R.raw.q46, R.raw.q47, R.raw.q48, R.raw.q49, R.raw.q50,
            // 51-52
            R.raw.q51, R.raw.q52};



    /**
     * Each entry holds the question text and its options joined by "#@". The entry's position also
     * selects its picture in imgs, so there must be no more entries than the 52 images.
     */
    String[] questionsArray;
    /**
     * Indexed by calculatedResult, which returns 0 to 4, so at least five entries are needed.
     */
    String[] resultsArray;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );



        init(); // Calls "init" sub to intitialise variables

        // Must follow init, because makeLvl reads questionsArray, randomUniqueArray and the views
        // that init sets up.
        makeLvl();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shuffled permutation of 0 to questionsArray.length-1. Reading it in order gives each
     * question at most once per quiz.
     */
    int[] randomUniqueArray;
    private void init() {


        // The completion callback only logs its status. The banner and interstitial requests below
        // are issued without waiting for it.
        MobileAds.initialize( this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.v("DEBUG","MobileAds onInitializationComplete()\n"+initializationStatus);
            }
        });


        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId( getResources().getString(R.string.adMob_interstitialId) );
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Reloads after every close, so a later call to displayInterstetial can find an ad ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });





        questionsArray = getResources().getStringArray(R.array.questions);
        resultsArray = getResources().getStringArray(R.array.result);


        // Builds the identity array 0..n-1 and then shuffles it in place. The returned array can
        // be ignored because RandomizeArray changes its argument.
        randomUniqueArray = makeIntArray(questionsArray.length);
        RandomizeArray(randomUniqueArray);


        pb = findViewById(R.id.progressBar);
        pb.setProgress(progressVal);


        progressText=findViewById(R.id.progressText);
        progressText.setText(String.valueOf(questionNum));


        qTextLayout = findViewById(R.id.qTextLayout);


        // The question area is sized from the screen width. A 1080-pixel screen gives 1080-180 =
        // 900 wide and 1080-270 = 810 high.
        imageParams = qTextLayout.getLayoutParams();
        imageParams.width = (getScreenWidth())-((getScreenWidth())/6);
        imageParams.height = (getScreenWidth())-((getScreenWidth())/4);
        qTextLayout.setLayoutParams(imageParams);

        image = findViewById( R.id.image );

        questionText = findViewById(R.id.qText);

        oa = findViewById( R.id.oa );
        ob = findViewById( R.id.ob );
        oc = findViewById( R.id.oc );
        od = findViewById( R.id.od );



        oa.setOnClickListener(this); // Calling setOnClickListener
        ob.setOnClickListener(this);
        oc.setOnClickListener(this);
        od.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) { // Overriding onClick method

        // Each branch locks all four buttons before checkAnswer, so a second tap cannot post
        // another delayed step while this answer is pending.
        switch (v.getId())
        {
            case R.id.oa: // Id of the button

                blockOptions();
                checkAnswer(oa);

                break;
            case R.id.ob:

                blockOptions();
                checkAnswer(ob);

                break;
            case R.id.oc:

                blockOptions();
                checkAnswer(oc);

                break;
            case R.id.od:
                blockOptions();
                checkAnswer(od);
                break;


        }
    }


    /**
     * Shows the question at randomUniqueArray[index]: its picture, its text and its options on the
     * buttons. An entry must hold at most four options after the question text, one per button.
     * With fewer, the remaining buttons keep the previous question's text.
     */
    void makeLvl(){



        // question text first, then the correct answer, then the other options
        String [] options = questionsArray[randomUniqueArray[index]].split("#@");


        image.setBackgroundResource(imgs[randomUniqueArray[index]]);

        questionText.setText(options[0]);

        answer = options[1];

        Log.v("DEBUG","randomUniqueArray = "+Arrays.toString(randomUniqueArray)+"\nquestionId = "+randomUniqueArray[index]);


        // Copies the options into a mutable list and drops the question text, leaving the correct
        // answer among the others. Shuffling then varies which button carries it.
        ArrayList<String> optionsList = new ArrayList<String>(Arrays.asList(options));
        optionsList.remove(0);

        Collections.shuffle(optionsList);

        Button[] btnsList = new Button[]{oa,ob,oc,od};

        for(int i=0; i<optionsList.size(); i++){


            btnsList[i].setText(optionsList.get(i));


        }



    }


    void checkAnswer(final Button button){

        // Correctness is judged by text alone, so any option whose text equals the answer also
        // counts as correct.
        if(String.valueOf(button.getText()).equals(answer))
            button.setBackgroundResource(R.drawable.button_green);
        else
            button.setBackgroundResource(R.drawable.button_red);



        // After 2000 ms the step runs on the main thread, leaving time to see the colour. It reads
        // the button text again, which is unchanged until makeLvl rewrites it.
        handler.postDelayed(new Runnable() {

            @Override

            public void run() {


                // Answers to questions 1 to 19 advance to the next level. The 20th answer is
                // counted and the score is sent on, so a quiz is exactly twenty answers.
                if(questionNum<20){
                if(String.valueOf(button.getText()).equals(answer)) {

                    correctAnswers++;
                    index++;
                    makeLvl();
                }else {

                    wrongAnswers++;
                    index++;
                    makeLvl();
                }
                } else {

                    if(String.valueOf(button.getText()).equals(answer)) {
                        correctAnswers++;
                    }else {

                        wrongAnswers++;
                    }
                    showResult();
                }
                questionNum++;
                progressText.setText(String.valueOf(questionNum));

                // 5 per answer, so after the twentieth answer progressVal is 100.
                progressVal+=5;

                pb.setProgress(progressVal);

                // The buttons are re-enabled and recoloured only after makeLvl has put the new
                // texts on them.
                unBlockOptions();
                defaultColor();

                lvlsCompleateToShowAd++;
                Log.v("DEBUG","lvlsCompleateToShowAd="+lvlsCompleateToShowAd);
                // Equality, not a remainder, so the interstitial is offered once, after the tenth
                // answer.
                if(lvlsCompleateToShowAd==10) {
                    displayInterstetial();

                }

            }

        }, 2000L);

    }


    /**
     * Builds the score text from the localised correct label, the count out of 20 and the matching
     * result text. For example, 15 gives "<label> 15 - 20" followed by resultsArray[1]. It passes
     * that text and the raw count to ResultActivity, then finishes so Back does not return to the
     * quiz.
     */
    void showResult() {

        hideUI();

        Log.v("DEBUG","correctAnswers="+correctAnswers);

        String resultBuff = resultsArray[calculatedResult(correctAnswers)];

        resultBuff = getResources().getString(R.string.correct)+" " + correctAnswers + " - 20"+"\n\n" + resultBuff;

        Intent k=new Intent(MainActivity.this,ResultActivity.class );


        k.putExtra("res", resultBuff );
        // ResultActivity reads this under the same key to set the arrow's final angle.
        k.putExtra("correctAnswers", correctAnswers );
        startActivity( k );
        finish();
    }

    void hideUI(){

        pb.setVisibility(View.INVISIBLE);


        qTextLayout.setVisibility(View.INVISIBLE);

        oa.setVisibility(View.INVISIBLE);
        ob.setVisibility(View.INVISIBLE);
        oc.setVisibility(View.INVISIBLE);
        od.setVisibility(View.INVISIBLE);

    }

    void showUI(){


        qTextLayout.setVisibility(View.VISIBLE);

        oa.setVisibility(View.VISIBLE);
        ob.setVisibility(View.VISIBLE);
        oc.setVisibility(View.VISIBLE);
        od.setVisibility(View.VISIBLE);

    }


    /**
     * Stops taps while an answer is on show. unBlockOptions in the delayed step reverses it.
     */
    void blockOptions(){
        oa.setClickable(false);
        ob.setClickable(false);
        oc.setClickable(false);
        od.setClickable(false);
    }


    void unBlockOptions(){
        oa.setClickable(true);
        ob.setClickable(true);
        oc.setClickable(true);
        od.setClickable(true);
    }


    /**
     * Clears the green or red mark that checkAnswer left.
     */
    void defaultColor(){

        oa.setBackgroundResource(R.drawable.button_blue);
        ob.setBackgroundResource(R.drawable.button_blue);
        oc.setBackgroundResource(R.drawable.button_blue);
        od.setBackgroundResource(R.drawable.button_blue);

    }


    public int[] makeIntArray(int n){

        int []temp = new int[n];

        for(int i=0; i<n; i++){
            temp[i]=i;
        }

        return temp;
    }

    /**
     * Swaps each position with a random position anywhere in the array. Because only swaps occur,
     * every value still appears exactly once. Shuffles in place and returns the same array.
     */
    public static int[] RandomizeArray(int[] array){
        Random rgen = new Random();  // Random number generator
        int n = array.length;

        for (int i=0; i<n; i++)
        {
            int randomPosition = rgen.nextInt(n);
            int temp = array[i];
            array[i] = array[randomPosition];
            array[randomPosition] = temp;
        }

        return array;
    }


    void displayInterstetial(){

        // If no ad has loaded yet, nothing is shown. The counter has already passed 10, so the
        // call is not made again.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("DEBUG", "The interstitial wasn't loaded yet.");
        }

    }



    /**
     * Full screen width in pixels, taken from the system resources' display metrics.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }



    /**
     * Maps the score to a resultsArray index: 18 or more gives 0, 14 to 17 gives 1, 8 to 13 gives
     * 2, 4 to 7 gives 3, and below 4 gives 4. For example, 15 correct gives 1.
     */
    public int calculatedResult(int correctAnswers){

        int result=0;

        if(correctAnswers<18) {
            if (correctAnswers >= 14 && correctAnswers < 18)
                result=1;
            else if (correctAnswers >= 8 && correctAnswers < 14)
                result=2;
            else if (correctAnswers >= 4 && correctAnswers < 8)
                result=3;
            else if (correctAnswers < 4)
                result=4;
        }
        return result;
    }

}
