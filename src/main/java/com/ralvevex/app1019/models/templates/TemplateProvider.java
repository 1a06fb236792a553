/*
 * Single-method source of the AbstractTemplate a caller styles with.
 */
package com.ralvevex.app1019.models.templates;

public interface TemplateProvider {
    AbstractTemplate provideTemplate();
}
