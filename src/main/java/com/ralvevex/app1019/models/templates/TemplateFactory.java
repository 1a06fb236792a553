/*
 * Maps a numeric template type to a new style instance on each call: 1 gives fashion, 2
 * restaurant, 3 flowers, and any other value the default style.
 */
package com.ralvevex.app1019.models.templates;

public class TemplateFactory {

    public static AbstractTemplate create(int typeId) {
        AbstractTemplate template;
        switch (typeId) {
            case 1:
                template = new FashionTemplate();
                break;
            case 2:
                template = new RestaurantTemplate();
                break;
            case 3:
                template = new FlowersTemplate();
                break;
            default:
                template = new DefaultTemplate();
        }
        return template;
    }
}
