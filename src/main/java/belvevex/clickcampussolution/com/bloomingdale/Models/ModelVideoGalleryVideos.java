package belvevex.clickcampussolution.com.bloomingdale.Models;

import java.util.ArrayList;

/**
 * The videos of one playlist, as get_playlist_videos.php sends them: {"payload":[...]}. Gson fills
 * it from the keys of the same names.
 */
public class ModelVideoGalleryVideos
{
    ArrayList<Payload> payload=new ArrayList<>();

    /**
     * One video. videoLinkOrId is a YouTube video id.
     */
    public static class Payload
    {
        private String name,videoDuration,videoLinkOrId;

        public String getName() {
            return name;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public String getVideoLinkOrId() {
            return videoLinkOrId;
        }
    }

    public ArrayList<Payload> getPayload() {
        return payload;
    }
}
