/*
 * Holds a list of video playlist entries, each a group of string fields with getters and setters.
 * The outer class only wraps that list as its payload. No field is parsed or checked, so counts
 * and dates stay as the text they were given.
 */
package belvevex.clickcampussolution.com.bloomingdale.Models;

import java.util.ArrayList;

public class ModelVideoPlaylist
{
    /**
     * Starts as an empty list, so getPayload returns a non-null list unless setPayload has been
     * given null.
     */
    ArrayList<ModelPlaylist> payload=new ArrayList<>();

    /**
     * This is an inner, non-static class, so creating one directly needs an enclosing
     * ModelVideoPlaylist instance. Every field, including the video count and the dates, is a
     * String.
     */
    public class ModelPlaylist
    {
        private String id,videosCount,playlistName,playlistDescription,playlistThumbnail,dateToDisplay,
        dateInserted,appUpdateDate,appUpdate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVideosCount() {
            return videosCount;
        }

        public void setVideosCount(String videosCount) {
            this.videosCount = videosCount;
        }

        public String getPlaylistName() {
            return playlistName;
        }

        public void setPlaylistName(String playlistName) {
            this.playlistName = playlistName;
        }

        public String getPlaylistDescription() {
            return playlistDescription;
        }

        public void setPlaylistDescription(String playlistDescription) {
            this.playlistDescription = playlistDescription;
        }

        public String getPlaylistThumbnail() {
            return playlistThumbnail;
        }

        public void setPlaylistThumbnail(String playlistThumbnail) {
            this.playlistThumbnail = playlistThumbnail;
        }

        public String getDateToDisplay() {
            return dateToDisplay;
        }

        public void setDateToDisplay(String dateToDisplay) {
            this.dateToDisplay = dateToDisplay;
        }

        public String getDateInserted() {
            return dateInserted;
        }

        public void setDateInserted(String dateInserted) {
            this.dateInserted = dateInserted;
        }

        public String getAppUpdateDate() {
            return appUpdateDate;
        }

        public void setAppUpdateDate(String appUpdateDate) {
            this.appUpdateDate = appUpdateDate;
        }

        public String getAppUpdate() {
            return appUpdate;
        }

        public void setAppUpdate(String appUpdate) {
            this.appUpdate = appUpdate;
        }
    }

    public ArrayList<ModelPlaylist> getPayload() {
        return payload;
    }

    /**
     * Keeps the given list reference itself. Later changes to that list show through getPayload.
     */
    public void setPayload(ArrayList<ModelPlaylist> payload) {
        this.payload = payload;
    }
}
