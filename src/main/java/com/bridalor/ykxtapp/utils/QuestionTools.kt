/*
 * Maps numeric question-type codes to a grouping number, a subjective flag and a Chinese display
 * name. The three lookups share one code space but are separate, so a new code must be added to
 * each of them. The first two must stay consistent: isScoreType returns false exactly for the
 * codes that getQuestionType puts in groups 1, 2 or 4.
 */
package com.bridalor.ykxtapp.utils

object QuestionTools {
    fun getQuestionType(type:Int):Int{
        // Codes not listed here keep group 3. These include 7, 10, 15, 22 to 25, 28 and any
        // unknown value; by contrast, 27 falls in group 5.
        var questionType=3
        when (type) {
            1, 3, 18, 19, 20, 21 ->
                questionType=1

            2, 11 ->
                questionType=2
            12, 13, 14,29 ->
                questionType=4
            16, 17, 26,27 ->
                questionType=5
            4, 5, 8, 9 ->       //主观题
                questionType=6
        }
        return questionType
    }

    /*是否是主观题*/
    fun isScoreType(type:Int):Boolean{
        // Starts true and turns false only for group 1, 2 and 4 codes. Group 5 and 6 codes,
        // unlisted codes and unknown codes all report true.
        var b=true
        when (type) {
            1, 3, 18, 19, 20, 21 ->
                b=false

            2, 11 ->
                b=false
            12, 13, 14,29 ->
                b=false
        }
        return b
    }

    fun getQuestionTypeName(type:Int):String{
        // Codes outside 1 to 29 fall through to this unknown-type label.
        var questionType="未知题型"
        when (type) {
            1->questionType="单选"
            2 -> questionType = "多选"
            3 -> questionType = "判断"
            4 ->questionType="材料"
            5 ->questionType="写作"
            6 ->questionType="简答"
            7 ->questionType="论述"
            8 ->questionType="活动设计"
            9 ->questionType="教学设计"
            10 ->questionType="辨析"
            11 ->questionType="不定项"
            12 ->questionType="完形填空"
            13 ->questionType="标题填空题"
            14 ->questionType="阅读理解"
            15 ->questionType="翻译题"
            16 ->questionType="计算分析题"
            17 ->questionType="综合题"
            18 -> questionType = "语文知识与语言运用"
            19->questionType="选择题"
            20->questionType="语音知识"
            21->questionType="词汇与语法知识"
            22 ->questionType="填空题"
            23 ->questionType="补全对话"
            24 ->questionType="解答题"
            25 ->questionType="书面表达"
            26 -> questionType = "阅读现代文"
            27 -> questionType = "阅读文言文"
            28->questionType="作文"
            29 -> questionType = "阅读文字"
            else ->questionType="未知题型"
        }
        return questionType
    }
}
