package com.bridalor.ykxtapp.entity

/**
 * A paper's detail: its questions (MistakesDetailsActivity shows the type and score of each).
 */
class RespExamDetailBean {
    class RespExamPaperVoBean {
        /** execType "1" single choice, "2" multiple choice, "3" true/false, "4" material */
        data class ListRespExerciseVoBean(
            var execType: String = "",
            var execScore: String = ""
        )
    }
}
