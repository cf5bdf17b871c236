// Stand-in for the LiteAV demo SuperPlayer module's SuperPlayerModel (with this app's two added
// fields course_style and release_status): what the player view is told to play.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public String title;
    public String placeholderImage;
    public String videoURL;
    public String course_style;
    public String release_status;
}
