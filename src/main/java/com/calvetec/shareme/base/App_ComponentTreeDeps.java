/*
 * Empty final class with no members or behaviour of its own.
 */
package com.calvetec.shareme.base;

public final class App_ComponentTreeDeps {}
