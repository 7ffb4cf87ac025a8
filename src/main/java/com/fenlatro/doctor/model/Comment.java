package com.fenlatro.doctor.model;

/**
 * A comment whose child replies can be shown or hidden.
 */
public class Comment {
}
