/*
 * Builds lookup tables from SKU records whose keyValJson maps dimension ids to attribute ids, then
 * works out which attributes stay selectable for a partial selection. parseData creates an
 * instance, fills both tables through generateSkusData, and prunes product option lists to
 * attributes that some SKU uses. filteDimension then intersects SKU sets for the chosen attributes
 * and recomputes options per dimension. getSkuSet reads the SKUs matched by that call.
 */
package com.bridalor.ykxtapp.utils

import com.bridalor.ykxtapp.entity.RespProductBean
import com.bridalor.ykxtapp.entity.RespProductUseBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SkuFilterUtil {
    /**
     * Keys are dimension id, SPLIT_CHAR, attribute id; each set holds the ids of the SKUs carrying
     * that attribute.
     */
    private val mapDimensons = HashMap<String, HashSet<String>>()
    /**
     * Map[skuid]-Map[dim]-string(attr)
     */
    private val skusMap = HashMap<String, HashMap<String, String>>()
    /**
     * Union of attributes per dimension over all parsed SKUs; filte walks its keys to pick the
     * dimensions it recomputes.
     */
    private var fullSet: HashMap<String, HashSet<String>>? = null

    /**
     * Overwritten by every getFiltedResult call that narrows the SKUs.
     */
    private lateinit var tmpSkuSet: HashSet<String>
    private lateinit var skuSet: HashSet<String>

    /**
     * Unfiltered dimension-to-attributes map, returned when an empty selection narrows nothing.
     */
    private var lastResult: HashMap<String, HashSet<String>>? = null

    companion object {
        internal var SPLIT_CHAR = '~'
        internal var DEBUG = 1
        fun parseData(list: List<RespProductUseBean.DataBean>, productBean: List<RespProductBean.DataBean>): SkuFilterUtil {
            var dataSet = SkuFilterUtil()
            //处理数据
            var dims = dataSet.generateSkusData(list)
            //展现数据
            filteProducts(dims, productBean)
            return dataSet
        }

        /**
         * Marks isCkeck on each option whose id is the attribute chosen for its product's
         * dimension. Malformed JSON or a null attribute throws; the exception is printed and stops
         * further marking, while earlier marks stay.
         */
        fun initData(productBean: List<RespProductBean.DataBean>, keyValJson: String) {
            try {
                val turnsType1 = object : TypeToken<HashMap<String?, String?>?>() {}.type
                val arrAttrs = Gson().fromJson<MutableMap<String, String?>>(
                    keyValJson, turnsType1
                )
                for (strDim in arrAttrs.keys) {
                    val strAttr = arrAttrs[strDim] as String
                    for (dataBean in productBean) {
                        var id = dataBean.id
                        if (strDim == id) {
                            for (attrL in dataBean.valList) {
                                if (attrL.id == strAttr) {
                                    attrL.isCkeck = true
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Keeps options whose id some SKU uses for that dimension and marks them isCanUsed,
         * removing the rest. A product whose id is not a dimension key loses every option.
         */
        private fun filteProducts(dims: HashMap<String, HashSet<String>>, productBean: List<RespProductBean.DataBean>) {
            for (dim in productBean) {
                var attrs = HashSet<String>()
                for (attr in dims) {
                    if (attr.key == dim.id) {
                        attrs.addAll(attr.value)
                        break
                    }
                }

                var iterator = dim.valList.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (attrs.contains(next.id)) {
                        next.isCanUsed = true
                    } else {
                        iterator.remove()
                    }
                }
            }

        }

        private fun buildMapSet(
            map: HashMap<String, HashSet<String>>,
            skuId: String,
            strDim: String,
            strAttr: String
        ) {
            // The set is created on first use of a key, so later calls with that key accumulate
            // into it.
            var key = skuId + SPLIT_CHAR + strDim
            var setSku = map [key]
            if (setSku == null) {
                setSku = HashSet()
                map[key] = setSku
            }
            setSku.add(strAttr)
        }

        private fun buildMapMapString(
            map: HashMap<String, HashMap<String, String>>,
            skuId: String,
            strAttr: String,
            value: String
        ) {
            var mapDim = if (map.containsKey(skuId)) {
                map[skuId]!!
            } else {
                HashMap()
            }
            mapDim.put(strAttr, value)
            map[skuId] = mapDim;
        }

        private fun setResultDim(
            mapResultDim: HashMap<String, HashSet<String>>,
            skuDims: HashMap<String, String>
        ) {
            // Adds each attribute to its dimension's set, creating the set when missing, so
            // repeated calls build a union across SKUs.
            var iterator1 = skuDims.entries.iterator()
            while (iterator1.hasNext()) {
                val entry = iterator1.next()
                var key = entry.key
                var value = entry.value
                var setAttr:HashSet<String>
                if(mapResultDim.containsKey(key)){
                    setAttr = mapResultDim[key]!!
                }else{
                    setAttr = HashSet()
                    mapResultDim[key] = setAttr
                }
                setAttr.add(value)
            }
        }
    }
    fun generateSkusData(jaSkus: List<RespProductUseBean.DataBean>): HashMap<String, HashSet<String>> {
        val setSkus = HashSet<String>()
        for (j in jaSkus) {

            var strJson = j.keyValJson
            var skuId = j.id
            // A SKU whose JSON throws is left out of setSkus, but pairs parsed before the failure
            // stay in both maps.
            try {
                val turnsType1 = object : TypeToken<HashMap<String?, String?>?>() {}.type
                val arrAttrs = Gson().fromJson<MutableMap<String, String?>>(
                    strJson, turnsType1
                )
                for (strDim in arrAttrs.keys) {
                    var strAttr = arrAttrs[strDim]
                    // Arguments are positional, so the key becomes dimension~attribute and the
                    // stored element is the SKU id, which matches getSetFromMap.
                    buildMapSet(mapDimensons, strDim, strAttr!!, skuId)

                    buildMapMapString(skusMap, skuId, strDim, strAttr!!)
                }
                setSkus.add(skuId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        lastResult = combineSkus(setSkus)

        if (DEBUG != 0) {
            println("map[id]-map[dim]-str(attr)")
            println(skusMap)
            println("map[dim~attr]-set[ids]")
            println(mapDimensons)
            println("fullSet map[dim]-str(attr)")
            println(lastResult)
        }
        fullSet = lastResult

        return fullSet!!;
    }

    private fun combineSkus(setSkus: HashSet<String>):HashMap<String, HashSet<String>>{
        var mapResultDim = HashMap<String, HashSet<String>>()
        var iterator = setSkus.iterator()
        while (iterator.hasNext()) {
            val skuId = iterator.next()
            var skuDims = skusMap[skuId]!!
            setResultDim(mapResultDim, skuDims);
        }
        return mapResultDim
    }

    /**
     * Returns null for an empty selection. Otherwise it copies the SKU set of the first chosen
     * attribute in iteration order and intersects it with each further one; for example, {A,B}
     * then {B,C} leaves {B}.
     */
    private fun getFiltedSkus(settings:HashMap<String,String>):HashSet<String>?{
        var setSkus:HashSet<String>?=null
        for(dim in settings.keys){
            var attr = settings[dim]
            var setFilted = getSetFromMap(dim, attr);
            if(setSkus==null){
                setSkus = HashSet()
                if(setFilted!=null){
                    //浅拷贝
                    setSkus!!.addAll(setFilted)
                }
            }else{
                setSkus!!.retainAll(setFilted!!)
            }
        }
        return setSkus
    }

    private fun getSetFromMap(strDim: String, strAttr: String?): HashSet<String>? {
        var key = strDim + SPLIT_CHAR+strAttr
        return mapDimensons[key]
    }

    /**
     * 过滤
     * @param settings 传入dim,attr
     * @return 返回dim,attr
     */
    private fun getFiltedResult(settings:HashMap<String,String>):HashMap<String, HashSet<String>>?{
        var filtedSkus = getFiltedSkus(settings)
        if(filtedSkus!=null){
            tmpSkuSet = filtedSkus!!
            var result = combineSkus(tmpSkuSet)
            return result
        }
        return lastResult
    }


    private fun filte(settings:HashMap<String,String>):HashMap<String, HashSet<String>>?{
        var result = getFiltedResult(settings)
        // This must come before the loop, whose queries replace tmpSkuSet with sets that each
        // leave out one dimension.
        skuSet = tmpSkuSet;

        var lastKey: String? = null
        var lastValue = ""
        // For each selected dimension, its own choice is dropped and the query rerun, and that
        // dimension's options are taken from the rerun so the user can still switch within it. For
        // example, with SKUs A{color:red,size:S} and B{color:blue,size:M}, the selection
        // {color:red} gives {color:{red},size:{S}}. Dropping color empties the selection,
        // lastResult applies, and color becomes {red,blue}.
        var itDim = fullSet!!.entries.iterator()
        while (itDim.hasNext()) {
            val entry = itDim.next()
            //如果设置了这个dim
            if (settings.containsKey(entry.key)) {
                // Puts back the previously removed pair. The last selected dim visited is put back
                // after the loop.
                if (lastKey != null) {
                    settings.put(lastKey, lastValue)
                }
                lastKey = entry.key
                lastValue = settings[lastKey].toString()
                settings.remove(lastKey)
                var dimResult = getFiltedResult(settings)
                result!![lastKey] = dimResult!![lastKey]!!
            }
        }
        if (lastKey != null) {
            // Restores the last removed pair, so settings leaves with the entries it came with.
            settings.put(lastKey, lastValue)
        }
        return result
    }

    /**
     * Delegates to filte; settings is altered during the call and restored before return.
     */
    fun filteDimension(settings:HashMap<String,String>,strDim:String):HashMap<String, HashSet<String>>?{
        return filte(settings)
    }

    /**
     * Valid only after a filteDimension call has assigned skuSet; reading it earlier throws
     * because the property is lateinit.
     */
    fun getSkuSet():HashSet<String>{
        return skuSet;
    }
}
