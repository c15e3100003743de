/*
 * Declares one method that injects dependencies into a given MainActivity.
 */
package com.calvetec.shareme.activity;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
