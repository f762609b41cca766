/*
 * Defines one shared string constant naming a callback identifier key.
 */
package com.belrotro.Facebook;

public class Constants
{
    public static final String CALLBACK_ID_KEY = "callback_id";
}
