/*
 * Injection contract for App, implemented by the root SingletonC component.
 */
package com.calvetec.shareme.base;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
