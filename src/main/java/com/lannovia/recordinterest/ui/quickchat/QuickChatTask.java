/*
 * Declares an abstract unit of work whose subclasses supply run.
 */
package com.lannovia.recordinterest.ui.quickchat;

abstract class QuickChatTask {
    public abstract void run();
}
