/*
 * Start screen. A Start button opens the quiz and closes the menu, and a privacy-policy text opens
 * a web page through a view intent. A scale picture with an arrow is sized from the screen width,
 * and the lang string resource picks the scale image. Once the first layout has measured the
 * arrow, it swings back and forth across the scale without end.
 */
package com.melsazo.stupiditytest;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainMenu extends AppCompatActivity {

    Button start;
    TextView privacyPolicyBtn;

    RelativeLayout stupidScale;
    View arrowPoint;
    float te=0f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_layout);

        start=findViewById(R.id.start);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainMenu.this, MainActivity.class));
                // Finishing the menu means Back from the quiz does not return here.
                finish();
            }
        });

        privacyPolicyBtn=findViewById(R.id.privacy_policy_btn);



        
        // ACTION_VIEW hands the link to whichever installed app handles web links.
        privacyPolicyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                    "https://apps.example/privacy-policy/quiz"
                                )
                        )
                );
            }
        });



        stupidScale=findViewById(R.id.stupidScale);

        // The scale fills the width at 2:1, for example 1080 x 540 on a 1080-pixel screen.
        ViewGroup.LayoutParams imageParams = stupidScale.getLayoutParams();
        imageParams.width = getScreenWidth();
        imageParams.height = (getScreenWidth()/2);
        stupidScale.setLayoutParams(imageParams);


        // Only the exact value "RU" picks the Russian scale. Every other value gets the English
        // one.
        if(getResources().getString(R.string.lang).equals("RU"))
            stupidScale.setBackgroundResource(R.drawable.ruscale);
        else
            stupidScale.setBackgroundResource(R.drawable.engscale);



        arrowPoint=findViewById(R.id.arrowPoint);

        // The arrow is 1/12 by 1/4 of the width, for example 90 x 270 on a 1080-pixel screen.
        imageParams = arrowPoint.getLayoutParams();
        imageParams.width = getScreenWidth()/12;
        imageParams.height = getScreenWidth()/4;
        arrowPoint.setLayoutParams(imageParams);



        // the arrow can only be animated once its measured size is known
        stupidScale.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // removeOnGlobalLayoutListener exists from API 16, and older versions use
                        // the older name. Removing the listener first makes the animation start
                        // only once, although layout passes repeat.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            stupidScale.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            stupidScale.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // The pivot is the arrow's bottom centre in its own pixels, so it swings
                        // about its base between -80 and 80 degrees.
                        RotateAnimation rotate = new RotateAnimation(
                                -80f,
                                80f,
                                arrowPoint.getMeasuredWidth()/2,
                                arrowPoint.getMeasuredHeight()
                        );

                        // REVERSE with INFINITE sweeps back and forth, 2 s each way, for as long
                        // as the screen is shown.
                        rotate.setRepeatMode(Animation.REVERSE);
                        rotate.setRepeatCount(Animation.INFINITE);
                        rotate.setDuration(2000);

                        arrowPoint.startAnimation(rotate);


                        Log.v("DEBUG",
                                "arrowPoint.getMeasuredWidth()/2="+arrowPoint.getMeasuredWidth()/2 +
                                "\narrowPoint.getMeasuredHeight()="+arrowPoint.getMeasuredHeight());

                    }
                });

        // Runs before any layout pass, so it logs the sizes as they stand before measuring, to
        // compare with the same log inside the listener.
        Log.v("DEBUG",
                "arrowPoint.getMeasuredWidth()/2="+arrowPoint.getMeasuredWidth()/2 +
                        "\narrowPoint.getMeasuredHeight()="+arrowPoint.getMeasuredHeight());


    }



    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

}
