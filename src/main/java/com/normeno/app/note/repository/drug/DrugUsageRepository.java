/*
 * A repository with no calls of its own; create returns a new instance each time.
 */
package com.normeno.app.note.repository.drug;

import com.normeno.app.note.contract.drug.DrugBaseContract;
import com.normeno.lib.base.BaseRepository;

public class DrugUsageRepository extends BaseRepository implements DrugBaseContract.Model {
	public static DrugUsageRepository create() {
		return new DrugUsageRepository();
	}
}
