package com.branonex.fiesta.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.github.paolorotolo.appintro.AppIntro2;
import com.branonex.fiesta.R;
import com.branonex.fiesta.ui.fragments.Slides;

/**
 * Intro made of AppIntro2 slides, each wrapping one layout and shown in the order added. Done
 * closes the screen.
 */
public class MyIntroActivity extends AppIntro2 {

    @Override
    public void init(Bundle savedInstanceState) {
        addSlide(Slides.newInstance(R.layout.videos_card));
        addSlide(Slides.newInstance(R.layout.youtube_item));
        addSlide(Slides.newInstance(R.layout.youtube_list));
        addSlide(Slides.newInstance(R.layout.popup_favs));
        addSlide(Slides.newInstance(R.layout.settings_spinners));
        addSlide(Slides.newInstance(R.layout.comollegar_buttons));


    }

    private void loadMainActivity() {

    }

    @Override
    public void onDonePressed() {
        // Do something when users tap on Done button.
        finish();
    }

    @Override
    public void onSlideChanged() {
        // Do something when the slide changes.
    }


    @Override
    public void onNextPressed() {
        // Do something when users tap on Next button.
    }


    /**
     * Click handler for a layout onClick attribute, so it must stay public and take a single View.
     */
    public void getStarted(View v) {
        loadMainActivity();
    }

}
