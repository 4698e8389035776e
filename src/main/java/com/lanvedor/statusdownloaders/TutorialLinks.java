package com.lanvedor.statusdownloaders;

// Tutorial video opened from the main screen's tutorial button.
public class TutorialLinks {
    /**
     * Opened with ACTION_VIEW only after the user confirms the dialog in MainActivity.
     */
    public static String tutorialUrl = "https://youtu.be/VIDEO_ID";

}
