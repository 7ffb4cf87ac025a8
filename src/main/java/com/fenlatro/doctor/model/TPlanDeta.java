package com.fenlatro.doctor.model;

import java.util.List;

/**
 * The steps (tpls) of one follow-up plan template, in the order of the plan.
 */
public class TPlanDeta {

    /**
     * Template steps reuse PlanDeta.PlanDetaEntity, so they share the shape of plan steps.
     */
    private List<PlanDeta.PlanDetaEntity> tpls;

    public List<PlanDeta.PlanDetaEntity> getTpls() {
        return tpls;
    }
}
