/*
 * Holds shared constants: two name length limits, string keys for player names and colors and for
 * two stored counters, one default color value, and the file names of the bitmap fonts and texture
 * atlases.
 */
package com.ixletia.mobile.core;

public class Constants {
	
	public static final int MAX_NAME_LENGTH = 260;
    public static final int MAX_NAME_ONLINE_LENGTH = 240;
    public static final String SINGLE_PLAYER_NAME = "SINGLE_NAME";
    public static final String SINGLE_PLAYER_COLOR_CODE = "SINGLE_COLOR";
    public static final String DEFAULT_PLAYER_COLOR = "ffff00" ;
    public static final String MULTI_PLAYER1_NAME = "MULTI_NAME_1";
    public static final String MULTI_PLAYER1_COLOR_CODE = "MULTI_COLOR_1";
    public static final String MULTI_PLAYER2_NAME = "MULTI_NAME_2";
    public static final String MULTI_PLAYER2_COLOR_CODE = "MULTI_COLOR_2";

    /**
     * SOSMasters registers these font names in its common asset group and the atlas names in
     * per-screen groups. PLAY_ATLAS is registered for all three game screens.
     */
    public static final String ROBOTO_MEDIUM_20 = "Roboto-Medium-20.fnt";
    public static final String ROBOTO_MEDIUM_24 = "Roboto-Medium-24.fnt";
    public static final String COLORED_CRAYONS_42 = "ColoredCrayons_42.fnt";
    public static final String COLORED_CRAYONS_48 = "ColoredCrayons_48.fnt";
    public static final String BAUHAUS_93 = "BauHaus93.fnt";
    public static final String SONG_FOR_JENNIFER_32= "SongForJennifer_32.fnt";
    
    public static final String INTRO_ATLAS = "IntroScreen.atlas";
    public static final String PLAY_ATLAS = "GameScreen.atlas";
    public static final String SETTINGS_ATLAS = "SettingsScreen.atlas";
    public static final String HELP_ATLAS = "HelpScreen.atlas";
    
    public static final String BEGGAR_WORKED_BEFORE = "BEGGAR_WORKED_BEFORE";
    public static final String COMPLETED_GAME_COUNT = "COMPLETED_GAME_COUNT";
	
}
