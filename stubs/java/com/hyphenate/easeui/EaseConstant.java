// Stand-in for the chat UI kit's constants class (com.hyphenate.easeui): the base midavo.car.Constant extends.
package com.hyphenate.easeui;

/**
 * Empty in this stub, unlike the chat kit's EaseConstant, which holds the kit's constants.
 */
public class EaseConstant {
}
