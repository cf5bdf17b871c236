/*
 * Empty marker interface extended by ChatView and LogoutView.
 */
package com.lannovia.recordinterest.view;

interface BaseView {
}
