package com.ralsadex.mvp.model;

/**
 * Marker of the app's models.
 */
public interface IModel {
}
