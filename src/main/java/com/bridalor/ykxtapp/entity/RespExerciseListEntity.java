/*
 * Models one response for an exercise list: a status envelope (code, message, path, extra,
 * timestamp) wrapping a DataBean that holds batch-level values and a list of RecordsBean entries.
 * Each record carries its own scalar values, a list of ExamOptions and a list of ChildExamTopicVo
 * entries, and each child entry carries its own ExamOptions list. RecordsBean, ExamOptions and
 * ChildExamTopicVo implement Parcelable, so a record and everything nested in it can be flattened
 * into an Android Parcel and rebuilt. Each of those classes writes its fields in one fixed order
 * that both its Parcel constructor and its readFromParcel method must read back unchanged. The
 * envelope and DataBean are not Parcelable, so only records and their nested lists can travel
 * through a Parcel.
 */
package com.bridalor.ykxtapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top-level response holder with only plain fields and accessors. Nothing here checks or converts
 * values, so every field keeps exactly what its setter was given, and stays null until that setter
 * runs.
 */
public class RespExerciseListEntity {

    /**
     * code, message, path, extra and timestamp are all kept as raw strings. No numeric or date
     * parsing happens here, so any comparison of code or timestamp is left to the caller.
     */
    private String code;
    private String message;
    private String path;
    /**
     * May be null when no data was set, so a caller chaining getData().getRecords() must check
     * both the DataBean and its list before iterating.
     */
    private DataBean data;
    private String extra;
    private String timestamp;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Stores the given DataBean by reference. Later changes made through that object are visible
     * through getData without calling this setter again.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }


    /**
     * Batch-level payload: batchNo, total, answerTime, examPaperId and type, plus the list of
     * records. Unlike the records inside it, it has no Parcel support, so it cannot be written
     * into a Parcel as a whole.
     */
    public static class DataBean {

        /**
         * Kept apart from each record's own batchNo. Nothing keeps the two in step, so a record
         * can carry a different value from the DataBean that holds it.
         */
        private String batchNo;
        /**
         * Starts at 0 and only changes through setTotal. It is never derived from records, so a
         * DataBean holding 3 records can still report a total of 10.
         */
        private int total = 0;
        private String answerTime;
        private String examPaperId;
        /**
         * A String here, while RecordsBean.type and ChildExamTopicVo.type are ints. The three are
         * separate fields and nothing converts between them.
         */
        private String type;
        /**
         * Null until setRecords runs. The setter keeps the caller's own list object, so adding to
         * or removing from that list later changes what getRecords returns.
         */
        private List<RecordsBean> records;

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setAnswerTime(String answerTime) {
            this.answerTime = answerTime;
        }

        public String getAnswerTime() {
            return answerTime;
        }

        public void setExamPaperId(String examPaperId) {
            this.examPaperId = examPaperId;
        }

        public String getExamPaperId() {
            return examPaperId;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * One entry of the records list, carrying string values, an int type with an int mirror
         * named iType, two nested lists, and the flags isTag, isNow, showAnalysis and examNo.
         * Every field, including the flags and iType, goes through writeToParcel, so a rebuilt
         * record matches the one written field for field.
         */
        public static class RecordsBean implements Parcelable {

            private String batchNo;
            private String answer;
            private String duration;
            private String errorFrequency;
            private String examPaperId;
            private String id;
            private String importance;
            private String knowledge;
            private String knowledgeId;
            private String material;
            private String parsing;
            private String score;
            private String sortNum;
            private String subject;
            private String status;
            private String title;
            private String userImg;
            private String scoreCriteria;
            private String answerScore;
            /**
             * Stored as an int, with iType holding a second copy. setType updates both, but any
             * other assignment to type leaves iType unchanged until syncType runs.
             */
            private int type;
            private String userAnswer;
            private String summaryName;
            private String chapterName;
            private String inteTotalAccuracy;
            private String inteUserAccuracy;
            private String inteAnswerNum;
            private String inteUserDoNum;
            private String correction;
            /**
             * Both lists stay null until their setters run. A null list is written as a null
             * marker and read back as null, not as an empty list, so code that reads a rebuilt
             * record must still null-check.
             */
            private List<ExamOptions> examOptions;
            private List<ChildExamTopicVo> childExamTopicVo;

            /**
             * Explicitly false. isNow and showAnalysis default to false, examNo to 0, and headline
             * and tipNumber to null, unless their setters run or values are read from a Parcel.
             */
            private boolean isTag = false;
            private boolean isNow;
            private boolean showAnalysis;
            private int examNo;
            private String headline;
            private String tipNumber;

            /**
             * Integer mirror of type, read through getIntType. It gets its value from setType,
             * syncType or a Parcel read, and is written to the Parcel as its own int after every
             * other field.
             */
            private int iType;

            public List<ChildExamTopicVo> getChildExamTopicVo() {
                return childExamTopicVo;
            }

            public void setChildExamTopicVo(List<ChildExamTopicVo> childExamTopicVo) {
                this.childExamTopicVo = childExamTopicVo;
            }

            public String getTipNumber() {
                return tipNumber;
            }

            public void setTipNumber(String tipNumber) {
                this.tipNumber = tipNumber;
            }

            public String getHeadline() {
                return headline;
            }

            public void setHeadline(String headline) {
                this.headline = headline;
            }

            public int getExamNo() {
                return examNo;
            }

            public void setExamNo(int examNo) {
                this.examNo = examNo;
            }

            public boolean isShowAnalysis() {
                return showAnalysis;
            }

            public void setShowAnalysis(boolean showAnalysis) {
                this.showAnalysis = showAnalysis;
            }

            /**
             * Accessor pair named isNow/setNow for the isNow field. The setter's parameter is
             * called now, so the assignment targets the field directly without this.
             */
            public boolean isNow() {
                return isNow;
            }

            public void setNow(boolean now) {
                isNow = now;
            }

            public boolean isTag() {
                return isTag;
            }

            public void setTag(boolean tag) {
                isTag = tag;
            }

            /**
             * Explicit no-argument constructor. Declaring the protected Parcel constructor removes
             * Java's implicit default one, so without this line new RecordsBean() would not
             * compile. All fields keep their defaults.
             */
            public RecordsBean() {}

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getSummaryName() {
                return summaryName;
            }

            public void setSummaryName(String summaryName) {
                this.summaryName = summaryName;
            }

            public String getChapterName() {
                return chapterName;
            }

            public void setChapterName(String chapterName) {
                this.chapterName = chapterName;
            }

            public String getAnswerScore() {
                return answerScore;
            }

            public void setAnswerScore(String answerScore) {
                this.answerScore = answerScore;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getUserImg() {
                return userImg;
            }

            public void setUserImg(String userImg) {
                this.userImg = userImg;
            }

            public String getScoreCriteria() {
                return scoreCriteria;
            }

            public void setScoreCriteria(String scoreCriteria) {
                this.scoreCriteria = scoreCriteria;
            }

            public String getInteAnswerNum() {
                return inteAnswerNum;
            }

            public void setInteAnswerNum(String inteAnswerNum) {
                this.inteAnswerNum = inteAnswerNum;
            }

            public String getInteTotalAccuracy() {
                return inteTotalAccuracy;
            }

            public void setInteTotalAccuracy(String inteTotalAccuracy) {
                this.inteTotalAccuracy = inteTotalAccuracy;
            }

            public String getInteUserAccuracy() {
                return inteUserAccuracy;
            }

            public void setInteUserAccuracy(String inteUserAccuracy) {
                this.inteUserAccuracy = inteUserAccuracy;
            }

            public String getInteUserDoNum() {
                return inteUserDoNum;
            }

            public void setInteUserDoNum(String inteUserDoNum) {
                this.inteUserDoNum = inteUserDoNum;
            }

            public String getBatchNo() {
                return batchNo;
            }

            public void setBatchNo(String batchNo) {
                this.batchNo = batchNo;
            }

            public String getCorrection() {
                return correction;
            }

            public void setCorrection(String correction) {
                this.correction = correction;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getAnswer() {
                return answer;
            }

            public void setErrorFrequency(String errorFrequency) {
                this.errorFrequency = errorFrequency;
            }

            public String getErrorFrequency() {
                return errorFrequency;
            }

            public void setExamOptions(List<ExamOptions> examOptions) {
                this.examOptions = examOptions;
            }

            public List<ExamOptions> getExamOptions() {
                return examOptions;
            }

            public void setExamPaperId(String examPaperId) {
                this.examPaperId = examPaperId;
            }

            public String getExamPaperId() {
                return examPaperId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public void setImportance(String importance) {
                this.importance = importance;
            }

            public String getImportance() {
                return importance;
            }

            public void setKnowledge(String knowledge) {
                this.knowledge = knowledge;
            }

            public String getKnowledge() {
                return knowledge;
            }

            public void setKnowledgeId(String knowledgeId) {
                this.knowledgeId = knowledgeId;
            }

            public String getKnowledgeId() {
                return knowledgeId;
            }

            public void setMaterial(String material) {
                this.material = material;
            }

            public String getMaterial() {
                return material;
            }

            public void setParsing(String parsing) {
                this.parsing = parsing;
            }

            public String getParsing() {
                return parsing;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getScore() {
                return score;
            }

            public void setSortNum(String sortNum) {
                this.sortNum = sortNum;
            }

            public String getSortNum() {
                return sortNum;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getSubject() {
                return subject;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Writes the same int to type and to iType, so right after this call getType and
             * getIntType return the same value. For example, setType(3) makes both return 3.
             */
            public void setType(int type) {
                this.type = type;
                try {
                    iType = (type);
                } catch (NumberFormatException e) {

                }
            }

            /**
             * Copies type into iType again. This is needed only when type was changed by some path
             * other than setType, which would otherwise leave getIntType returning an older value.
             */
            public void syncType() {
                try {
                    iType = (type);
                } catch (NumberFormatException e) {

                }
            }

            /**
             * Returns the mirror, not type itself. If type became 5 without setType being called,
             * this still returns the earlier value until syncType runs.
             */
            public int getIntType() {
                return iType;
            }

            public int getType() {
                return type;
            }

            public void setUserAnswer(String userAnswer) {
                this.userAnswer = userAnswer;
            }

            public String getUserAnswer() {
                return userAnswer;
            }

            /**
             * One option, held as fourteen strings, including score, which is parceled even though
             * this class has no accessor for it. Both RecordsBean and ChildExamTopicVo hold lists
             * of this type, so its Parcel layout is shared by both levels of nesting.
             */
            public static class ExamOptions implements Parcelable {

                private String delFlag;
                private String examTopicId;
                private String fallible;
                private String id;
                private String insertBy;
                private String insertDate;
                private String lastUpdateBy;
                private String lastUpdateDate;
                private String optionDescribe;
                private String score;
                private String optionName;
                private String remarks;
                private String sortNum;
                private String version;


                /**
                 * No-argument constructor, kept because the protected Parcel constructor below
                 * would otherwise replace Java's implicit default one.
                 */
                public ExamOptions() {

                }

                public void setDelFlag(String delFlag) {
                    this.delFlag = delFlag;
                }

                public String getDelFlag() {
                    return delFlag;
                }

                public void setExamTopicId(String examTopicId) {
                    this.examTopicId = examTopicId;
                }

                public String getExamTopicId() {
                    return examTopicId;
                }

                public void setFallible(String fallible) {
                    this.fallible = fallible;
                }

                public String getFallible() {
                    return fallible;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getId() {
                    return id;
                }

                public void setInsertBy(String insertBy) {
                    this.insertBy = insertBy;
                }

                public String getInsertBy() {
                    return insertBy;
                }

                public void setInsertDate(String insertDate) {
                    this.insertDate = insertDate;
                }

                public String getInsertDate() {
                    return insertDate;
                }

                public void setLastUpdateBy(String lastUpdateBy) {
                    this.lastUpdateBy = lastUpdateBy;
                }

                public String getLastUpdateBy() {
                    return lastUpdateBy;
                }

                public void setLastUpdateDate(String lastUpdateDate) {
                    this.lastUpdateDate = lastUpdateDate;
                }

                public String getLastUpdateDate() {
                    return lastUpdateDate;
                }

                public void setOptionDescribe(String optionDescribe) {
                    this.optionDescribe = optionDescribe;
                }

                public String getOptionDescribe() {
                    return optionDescribe;
                }

                public void setOptionName(String optionName) {
                    this.optionName = optionName;
                }

                public String getOptionName() {
                    return optionName;
                }

                public void setRemarks(String remarks) {
                    this.remarks = remarks;
                }

                public String getRemarks() {
                    return remarks;
                }

                public void setSortNum(String sortNum) {
                    this.sortNum = sortNum;
                }

                public String getSortNum() {
                    return sortNum;
                }

                public void setVersion(String version) {
                    this.version = version;
                }

                public String getVersion() {
                    return version;
                }

                /**
                 * Returns 0 because only strings are written, with no file descriptors that would
                 * need the CONTENTS_FILE_DESCRIPTOR flag.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes all fourteen strings in one order. A null string is written as null and
                 * read back as null, so unset fields survive the round trip.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // delFlag comes first and version last. The protected constructor reads the
                    // same sequence, so a field added here must be added at the same position
                    // there.
                    dest.writeString(this.delFlag);
                    dest.writeString(this.examTopicId);
                    dest.writeString(this.fallible);
                    dest.writeString(this.id);
                    dest.writeString(this.insertBy);
                    dest.writeString(this.insertDate);
                    dest.writeString(this.lastUpdateBy);
                    dest.writeString(this.lastUpdateDate);
                    dest.writeString(this.optionDescribe);
                    // score sits between optionDescribe and optionName here, not where it is
                    // declared. The constructor matches this position, and moving it on only one
                    // side would put score's value into a neighbouring field.
                    dest.writeString(this.score);
                    dest.writeString(this.optionName);
                    dest.writeString(this.remarks);
                    dest.writeString(this.sortNum);
                    dest.writeString(this.version);
                }

                /**
                 * Rebuilds an option by reading strings in the exact order writeToParcel wrote
                 * them. If optionDescribe and score were read in swapped order, each would receive
                 * the other's value, and nothing would flag the mistake.
                 */
                protected ExamOptions(Parcel in) {
                    this.delFlag = in.readString();
                    this.examTopicId = in.readString();
                    this.fallible = in.readString();
                    this.id = in.readString();
                    this.insertBy = in.readString();
                    this.insertDate = in.readString();
                    this.lastUpdateBy = in.readString();
                    this.lastUpdateDate = in.readString();
                    this.optionDescribe = in.readString();
                    this.score = in.readString();
                    this.optionName = in.readString();
                    this.remarks = in.readString();
                    this.sortNum = in.readString();
                    this.version = in.readString();
                }

                /**
                 * Factory the Parcel framework uses for this type. RecordsBean and
                 * ChildExamTopicVo pass it to createTypedArrayList so each list element is rebuilt
                 * through the protected constructor.
                 */
                public static final Parcelable.Creator<ExamOptions> CREATOR = new Parcelable.Creator<ExamOptions>() {
                    @Override
                    public ExamOptions createFromParcel(Parcel source) {
                        return new ExamOptions(source);
                    }

                    @Override
                    public ExamOptions[] newArray(int size) {
                        return new ExamOptions[size];
                    }
                };
            }

            /**
             * Returns 0 because the flattened record holds only strings, ints, bytes and nested
             * Parcelable lists, none of which carries a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Flattens every field in a fixed order: the childExamTopicVo list first, then
             * tipNumber, headline, examNo and the three flags, then the string fields with
             * examOptions after errorFrequency, and type and iType near and at the end.
             * readFromParcel and the protected constructor read this same sequence.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes a null marker when the list is null. Otherwise it writes the element
                // count followed by each element through ChildExamTopicVo.writeToParcel, which in
                // turn writes that child's own ExamOptions list.
                dest.writeTypedList(this.childExamTopicVo);
                dest.writeString(this.batchNo);
                dest.writeString(this.tipNumber);
                dest.writeString(this.headline);
                dest.writeInt(this.examNo);
                // Booleans go out as one byte each, 1 for true and 0 for false, in the order
                // showAnalysis, isNow, isTag. Readers must take these three bytes in that same
                // order.
                dest.writeByte(this.showAnalysis ? (byte) 1 : (byte) 0);
                dest.writeByte(this.isNow ? (byte) 1 : (byte) 0);
                dest.writeByte(this.isTag ? (byte) 1 : (byte) 0);
                dest.writeString(this.answer);
                dest.writeString(this.duration);
                dest.writeString(this.errorFrequency);
                // Written between errorFrequency and examPaperId. Each ExamOptions element goes
                // through its own writeToParcel, so both the list position and the option layout
                // must match on the read side.
                dest.writeTypedList(this.examOptions);
                dest.writeString(this.examPaperId);
                dest.writeString(this.id);
                dest.writeString(this.importance);
                dest.writeString(this.knowledge);
                dest.writeString(this.summaryName);
                dest.writeString(this.chapterName);
                dest.writeString(this.knowledgeId);
                dest.writeString(this.material);
                dest.writeString(this.parsing);
                dest.writeString(this.score);
                dest.writeString(this.answerScore);
                dest.writeString(this.status);
                dest.writeString(this.userImg);
                dest.writeString(this.sortNum);
                dest.writeString(this.scoreCriteria);
                dest.writeString(this.subject);
                dest.writeString(this.title);
                // type and iType are written as two separate ints, so a record whose copies
                // differ, for example type 4 and iType 2, is rebuilt with the same two values.
                dest.writeInt(this.type);
                dest.writeString(this.inteTotalAccuracy);
                dest.writeString(this.inteUserAccuracy);
                dest.writeString(this.inteAnswerNum);
                dest.writeString(this.inteUserDoNum);
                dest.writeString(this.userAnswer);
                dest.writeString(this.correction);
                dest.writeInt(this.iType);
            }

            /**
             * Overwrites every field of an existing instance with values read in writeToParcel's
             * order. It reads the same sequence as the protected constructor, so any change to the
             * layout must be made in all three places.
             */
            public void readFromParcel(Parcel source) {
                // Reads the list written first by writeToParcel. ChildExamTopicVo.CREATOR rebuilds
                // each element, and a null marker gives back null instead of a list.
                this.childExamTopicVo = source.createTypedArrayList(ChildExamTopicVo.CREATOR);
                this.batchNo = source.readString();
                this.tipNumber = source.readString();
                this.headline = source.readString();
                this.examNo = source.readInt();
                // A byte of 1 becomes true and a byte of 0 becomes false, because any nonzero
                // value counts as true. Taking these three reads in a different order would swap
                // the flags.
                this.showAnalysis = source.readByte() != 0;
                this.isNow = source.readByte() != 0;
                this.isTag = source.readByte() != 0;
                this.answer = source.readString();
                this.duration = source.readString();
                this.errorFrequency = source.readString();
                // Reads the options list at the same position it was written, after
                // errorFrequency. ExamOptions.CREATOR rebuilds each element.
                this.examOptions = source.createTypedArrayList(ExamOptions.CREATOR);
                this.examPaperId = source.readString();
                this.id = source.readString();
                this.importance = source.readString();
                this.knowledge = source.readString();
                this.summaryName = source.readString();
                this.chapterName = source.readString();
                this.knowledgeId = source.readString();
                this.material = source.readString();
                this.parsing = source.readString();
                this.score = source.readString();
                this.answerScore = source.readString();
                this.status = source.readString();
                this.userImg = source.readString();
                this.sortNum = source.readString();
                this.scoreCriteria = source.readString();
                this.subject = source.readString();
                this.title = source.readString();
                this.type = source.readInt();
                this.inteTotalAccuracy = source.readString();
                this.inteUserAccuracy = source.readString();
                this.inteAnswerNum = source.readString();
                this.inteUserDoNum = source.readString();
                this.userAnswer = source.readString();
                this.correction = source.readString();
                // Restores the mirror from its own int instead of copying type, so the pair comes
                // back exactly as it was written, even if the two values differed.
                this.iType = source.readInt();
            }

            /**
             * Builds a record straight from a Parcel, reading the same sequence as readFromParcel.
             * Called only through CREATOR.createFromParcel in this code.
             */
            protected RecordsBean(Parcel in) {
                this.childExamTopicVo = in.createTypedArrayList(ChildExamTopicVo.CREATOR);
                this.batchNo = in.readString();
                this.tipNumber = in.readString();
                this.headline = in.readString();
                this.examNo = in.readInt();
                this.showAnalysis = in.readByte() != 0;
                this.isNow = in.readByte() != 0;
                this.isTag = in.readByte() != 0;
                this.answer = in.readString();
                this.duration = in.readString();
                this.errorFrequency = in.readString();
                this.examOptions = in.createTypedArrayList(ExamOptions.CREATOR);
                this.examPaperId = in.readString();
                this.id = in.readString();
                this.importance = in.readString();
                this.knowledge = in.readString();
                this.summaryName = in.readString();
                this.chapterName = in.readString();
                this.knowledgeId = in.readString();
                this.material = in.readString();
                this.parsing = in.readString();
                this.score = in.readString();
                this.answerScore = in.readString();
                this.status = in.readString();
                this.userImg = in.readString();
                this.sortNum = in.readString();
                this.scoreCriteria = in.readString();
                this.subject = in.readString();
                this.title = in.readString();
                this.type = in.readInt();
                this.inteTotalAccuracy = in.readString();
                this.inteUserAccuracy = in.readString();
                this.inteAnswerNum = in.readString();
                this.inteUserDoNum = in.readString();
                this.userAnswer = in.readString();
                this.correction = in.readString();
                this.iType = in.readInt();
            }

            /**
             * Factory used by the Parcel framework to rebuild a record through the protected
             * constructor, or to allocate an array of records.
             */
            public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
                @Override
                public RecordsBean createFromParcel(Parcel source) {
                    return new RecordsBean(source);
                }

                @Override
                public RecordsBean[] newArray(int size) {
                    return new RecordsBean[size];
                }
            };

            /**
             * Sub-entry held in a record's childExamTopicVo list, with its own strings, an int
             * type, and an ExamOptions list. It has no mirror of type like RecordsBean's iType, so
             * there is no sync step.
             */
            public static class ChildExamTopicVo implements Parcelable {

                private String userImg;
                private String correction;
                private String scoreCriteria;
                private String chapterName;
                private String summaryName;
                private String knowledge;
                private String tipNumber;
                private String parsing;
                private String answer;
                private String duration;
                private String userAnswer;
                private String status;
                private String answerScore;
                /**
                 * userAnswerDesc, pid and tabName exist only at this level, not on RecordsBean.
                 * They are still parceled, so they survive a round trip through a record's child
                 * list.
                 */
                private String userAnswerDesc;
                private String headline;
                private String id;
                private String inteAnswerNum;
                private String inteUserDoNum;
                private String pid;
                private String score;
                private String sortNum;
                private String title;
                private int type;
                private String tabName;
                /**
                 * Uses RecordsBean.ExamOptions, so options on a child entry are flattened and
                 * rebuilt with the same fourteen-string layout as options held directly on a
                 * record.
                 */
                private List<ExamOptions> examOptions;

                public String getUserImg() {
                    return userImg;
                }

                public void setUserImg(String userImg) {
                    this.userImg = userImg;
                }

                public String getCorrection() {
                    return correction;
                }

                public void setCorrection(String correction) {
                    this.correction = correction;
                }

                public void setScoreCriteria(String scoreCriteria) {
                    this.scoreCriteria = scoreCriteria;
                }

                public String getScoreCriteria() {
                    return scoreCriteria;
                }

                public String getChapterName() {
                    return chapterName;
                }

                public void setChapterName(String chapterName) {
                    this.chapterName = chapterName;
                }

                public String getSummaryName() {
                    return summaryName;
                }

                public void setSummaryName(String summaryName) {
                    this.summaryName = summaryName;
                }

                public String getKnowledge() {
                    return knowledge;
                }

                public void setKnowledge(String knowledge) {
                    this.knowledge = knowledge;
                }

                public String getTipNumber() {
                    return tipNumber;
                }

                public void setTipNumber(String tipNumber) {
                    this.tipNumber = tipNumber;
                }

                public String getParsing() {
                    return parsing;
                }

                public void setParsing(String parsing) {
                    this.parsing = parsing;
                }

                public String getAnswer() {
                    return answer;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public String getUserAnswer() {
                    return userAnswer;
                }

                public void setUserAnswer(String userAnswer) {
                    this.userAnswer = userAnswer;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getAnswerScore() {
                    return answerScore;
                }

                public void setAnswerScore(String answerScore) {
                    this.answerScore = answerScore;
                }

                public String getUserAnswerDesc() {
                    return userAnswerDesc;
                }

                public void setUserAnswerDesc(String userAnswerDesc) {
                    this.userAnswerDesc = userAnswerDesc;
                }

                public List<ExamOptions> getExamOptions() {
                    return examOptions;
                }

                public void setExamOptions(List<ExamOptions> examOptions) {
                    this.examOptions = examOptions;
                }

                public String getHeadline() {
                    return headline;
                }

                public void setHeadline(String headline) {
                    this.headline = headline;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getInteAnswerNum() {
                    return inteAnswerNum;
                }

                public void setInteAnswerNum(String inteAnswerNum) {
                    this.inteAnswerNum = inteAnswerNum;
                }

                public String getInteUserDoNum() {
                    return inteUserDoNum;
                }

                public void setInteUserDoNum(String inteUserDoNum) {
                    this.inteUserDoNum = inteUserDoNum;
                }

                public String getPid() {
                    return pid;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public String getSortNum() {
                    return sortNum;
                }

                public void setSortNum(String sortNum) {
                    this.sortNum = sortNum;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getTabName() {
                    return tabName;
                }

                public void setTabName(String tabName) {
                    this.tabName = tabName;
                }

                /**
                 * No-argument constructor, kept because declaring the protected Parcel constructor
                 * removes the implicit default one. All fields stay null and type stays 0.
                 */
                public ChildExamTopicVo() {
                }

                /**
                 * Returns 0 because the flattened data holds only strings, one int and a
                 * Parcelable list, with no file descriptors.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Parcel order differs from declaration order. examOptions is written right after
                 * userAnswerDesc, and tabName comes before type, which is last. The constructor
                 * and readFromParcel must follow this written order, not the field list.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.userImg);
                    dest.writeString(this.correction);
                    dest.writeString(this.scoreCriteria);
                    dest.writeString(this.chapterName);
                    dest.writeString(this.summaryName);
                    dest.writeString(this.knowledge);
                    dest.writeString(this.tipNumber);
                    dest.writeString(this.parsing);
                    dest.writeString(this.answer);
                    dest.writeString(this.duration);
                    dest.writeString(this.userAnswer);
                    dest.writeString(this.status);
                    dest.writeString(this.answerScore);
                    dest.writeString(this.userAnswerDesc);
                    // A null list is written as a null marker, and a non-null list as a count
                    // followed by each option's own writeToParcel output.
                    dest.writeTypedList(this.examOptions);
                    dest.writeString(this.headline);
                    dest.writeString(this.id);
                    dest.writeString(this.inteAnswerNum);
                    dest.writeString(this.inteUserDoNum);
                    dest.writeString(this.pid);
                    dest.writeString(this.score);
                    dest.writeString(this.sortNum);
                    dest.writeString(this.title);
                    dest.writeString(this.tabName);
                    // The only int in this layout. Reading it at any other position would take its
                    // four bytes from a neighbouring string's data.
                    dest.writeInt(this.type);
                }

                /**
                 * Overwrites this child's fields in writeToParcel's order. It mirrors the
                 * protected constructor read for read, so both must change together with the
                 * writer.
                 */
                public void readFromParcel(Parcel source) {
                    this.userImg = source.readString();
                    this.correction = source.readString();
                    this.scoreCriteria = source.readString();
                    this.chapterName = source.readString();
                    this.summaryName = source.readString();
                    this.knowledge = source.readString();
                    this.tipNumber = source.readString();
                    this.parsing = source.readString();
                    this.answer = source.readString();
                    this.duration = source.readString();
                    this.userAnswer = source.readString();
                    this.status = source.readString();
                    this.answerScore = source.readString();
                    this.userAnswerDesc = source.readString();
                    // Reads the options list between userAnswerDesc and headline, the same
                    // position it was written. A null marker gives back null.
                    this.examOptions = source.createTypedArrayList(ExamOptions.CREATOR);
                    this.headline = source.readString();
                    this.id = source.readString();
                    this.inteAnswerNum = source.readString();
                    this.inteUserDoNum = source.readString();
                    this.pid = source.readString();
                    this.score = source.readString();
                    this.sortNum = source.readString();
                    this.title = source.readString();
                    this.tabName = source.readString();
                    this.type = source.readInt();
                }

                /**
                 * Rebuilds a child entry from a Parcel in the written order. It is reached through
                 * CREATOR, including when RecordsBean reads its childExamTopicVo list.
                 */
                protected ChildExamTopicVo(Parcel in) {
                    this.userImg = in.readString();
                    this.correction = in.readString();
                    this.scoreCriteria = in.readString();
                    this.chapterName = in.readString();
                    this.summaryName = in.readString();
                    this.knowledge = in.readString();
                    this.tipNumber = in.readString();
                    this.parsing = in.readString();
                    this.answer = in.readString();
                    this.duration = in.readString();
                    this.userAnswer = in.readString();
                    this.status = in.readString();
                    this.answerScore = in.readString();
                    this.userAnswerDesc = in.readString();
                    this.examOptions = in.createTypedArrayList(ExamOptions.CREATOR);
                    this.headline = in.readString();
                    this.id = in.readString();
                    this.inteAnswerNum = in.readString();
                    this.inteUserDoNum = in.readString();
                    this.pid = in.readString();
                    this.score = in.readString();
                    this.sortNum = in.readString();
                    this.title = in.readString();
                    this.tabName = in.readString();
                    this.type = in.readInt();
                }

                /**
                 * Factory passed to createTypedArrayList by both RecordsBean read paths. It
                 * rebuilds each child through the protected constructor, or allocates an array
                 * whose slots start as null.
                 */
                public static final Parcelable.Creator<ChildExamTopicVo> CREATOR = new Parcelable.Creator<ChildExamTopicVo>() {
                    @Override
                    public ChildExamTopicVo createFromParcel(Parcel source) {
                        return new ChildExamTopicVo(source);
                    }

                    @Override
                    public ChildExamTopicVo[] newArray(int size) {
                        return new ChildExamTopicVo[size];
                    }
                };
            }
        }
    }
}
