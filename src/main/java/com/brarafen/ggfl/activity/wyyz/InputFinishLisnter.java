/*
 * Callback from AddPersonAdapter carrying the row index, the field number 1 to 5 and the text.
 */
package com.brarafen.ggfl.activity.wyyz;

interface InputFinishLisnter {
    void inputFinish(int index,int where,String data);
}
