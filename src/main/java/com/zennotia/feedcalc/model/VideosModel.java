/*
 * Holds one video entry read from Firebase Realtime Database, whose public fields are filled by
 * matching stored key names; @IgnoreExtraProperties makes stored keys with no matching field get
 * skipped without a warning.
 */
package com.zennotia.feedcalc.model;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class VideosModel
{
    public String video_id, title, description, video_link, thumbnail;

    /**
     * Firebase needs this no-argument constructor to create an instance before it sets the fields.
     */
    public VideosModel()
    {

    }

    public VideosModel(String video_id, String title, String description, String video_link, String thumbnail)
    {
        this.video_id = video_id;
        this.title = title;
        this.description = description;
        this.video_link = video_link;
        this.thumbnail = thumbnail;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
