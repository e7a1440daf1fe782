/*
 * Result screen. It reads the score text and correct-answer count that MainActivity put in the
 * intent, shows the text with an extra localised line, and offers a restart back to MainMenu. The
 * same scale and arrow as the menu are sized from the screen width. After the first layout, the
 * arrow turns once over five seconds from -80 degrees to an angle derived from the score, and it
 * stays there.
 */
package com.melsazo.stupiditytest;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ResultActivity extends AppCompatActivity {
    TextView resultText;
    Button restartBtn;


    RelativeLayout stupidScale;
    View arrowPoint;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.result_layout);



        Intent m=getIntent();
        // A missing extra gives 0, which puts the arrow at 80 degrees.
        final int correctAnswers = m.getIntExtra("correctAnswers",0);
        // Null when the extra is absent. The concatenation below would then show the word null.
        String resultBuff = m.getStringExtra("res");

        restartBtn=findViewById(R.id.restart);



        restartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restart goes back through the menu, and finishing removes this screen from the
                // back stack.
                startActivity(new Intent(ResultActivity.this, MainMenu.class));
                finish();
            }
        });

        // display answers and text;
        resultText = findViewById( R.id.resultTextResult );

        resultText.setText( resultBuff+"\n"+getResources().getString(R.string.resultaddition) );


        stupidScale=findViewById(R.id.stupidScaleResult);

        // Same sizing as the menu: full width at 2:1 for the scale, and 1/12 by 1/4 of the width
        // for the arrow.
        ViewGroup.LayoutParams imageParams = stupidScale.getLayoutParams();
        imageParams.width = getScreenWidth();
        imageParams.height = (getScreenWidth()/2);
        stupidScale.setLayoutParams(imageParams);


        // Only "RU" selects the Russian scale, as on the menu.
        if(getResources().getString(R.string.lang).equals("RU"))
            stupidScale.setBackgroundResource(R.drawable.ruscale);
        else
            stupidScale.setBackgroundResource(R.drawable.engscale);



        arrowPoint=findViewById(R.id.arrowPointResult);

        imageParams = arrowPoint.getLayoutParams();
        imageParams.width = getScreenWidth()/12;
        imageParams.height = getScreenWidth()/4;
        arrowPoint.setLayoutParams(imageParams);



        Log.v("DEBUG",
                "arrowPoint.getMeasuredWidth()/2="+arrowPoint.getMeasuredWidth()/2 +
                        "\narrowPoint.getMeasuredHeight()="+arrowPoint.getMeasuredHeight());

        // Waits for the first layout so the arrow's measured size is known for the pivot. The
        // listener removes itself so the animation starts once.
        stupidScale.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            stupidScale.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            stupidScale.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // Starts at -80, the angle a full score ends at, and turns to
                        // resultDegees. For example, 10 correct ends at 0 degrees, the arrow's
                        // unrotated pose.
                        RotateAnimation rotate = new RotateAnimation(
                                -80f,
                                resultDegees(correctAnswers),
                                arrowPoint.getMeasuredWidth()/2,
                                arrowPoint.getMeasuredHeight()
                        );
                        // setFillAfter keeps the arrow at the final angle once the 5 s animation
                        // ends, instead of returning to its start.
                        rotate.setFillAfter(true);
                        rotate.setDuration(5000);
                        arrowPoint.startAnimation(rotate);


                        Log.v("DEBUG",
                                "arrowPoint.getMeasuredWidth()/2="+arrowPoint.getMeasuredWidth()/2 +
                                        "\narrowPoint.getMeasuredHeight()="+arrowPoint.getMeasuredHeight());

                    }
                });





    }

    /**
     * Computes 80 - 8 x correctAnswers in int arithmetic and widens it to float. 0 gives 80, 15
     * gives -40 and 20 gives -80, so counts from 0 to 20 stay within -80 to 80.
     */
    private float resultDegees(int correctAnswers) {

        // each correct answer moves the arrow 8 degrees from 80 towards -80
        float resultDegrees = 80-(correctAnswers*8);

        Log.v("DEBUG", "resultDegrees="+resultDegrees);

        return resultDegrees;
    }


    /**
     * Full screen width in pixels, taken from the system resources' display metrics.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

}
