/*
 * A Room DAO contract for templates: insert one template while ignoring conflicts, and observe the
 * templates of a single language.
 */
package com.valmenex.checklists.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.valmenex.checklists.model.Template;

import java.util.List;

@Dao
public interface TempletesDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(Template template);

    /**
     * A null templateLanguage yields an empty list, because SQL equality with NULL never matches.
     */
    @Query("SELECT * from templates_table Where template_language = :templateLanguage")
    public LiveData<List<Template>> getAllTemplates(String templateLanguage);
}
