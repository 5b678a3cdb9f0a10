/*
 * Stand-in for ctimelineview's TimelineRow (org.qap.ctimelineview, not served by a registry): the
 * data of one timeline row, drawn by TimelineViewAdapter.
 */
package org.qap.ctimelineview;

import android.graphics.Bitmap;

import java.util.Date;

public class TimelineRow {
    private final int id;
    private Date date;
    private String title, description;
    private Bitmap image;
    private int bellowLineColor, bellowLineSize, imageSize, backgroundColor, backgroundSize, dateColor, titleColor, descriptionColor;

    public TimelineRow(int id) {
        this.id = id;
    }

    public int getId() { return id; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Bitmap getImage() { return image; }
    public void setImage(Bitmap image) { this.image = image; }
    public int getBellowLineColor() { return bellowLineColor; }
    public void setBellowLineColor(int c) { bellowLineColor = c; }
    public int getBellowLineSize() { return bellowLineSize; }
    public void setBellowLineSize(int s) { bellowLineSize = s; }
    public int getImageSize() { return imageSize; }
    public void setImageSize(int s) { imageSize = s; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int c) { backgroundColor = c; }
    public int getBackgroundSize() { return backgroundSize; }
    public void setBackgroundSize(int s) { backgroundSize = s; }
    public int getDateColor() { return dateColor; }
    public void setDateColor(int c) { dateColor = c; }
    public int getTitleColor() { return titleColor; }
    public void setTitleColor(int c) { titleColor = c; }
    public int getDescriptionColor() { return descriptionColor; }
    public void setDescriptionColor(int c) { descriptionColor = c; }
}
